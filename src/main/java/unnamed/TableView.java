/*
 * Draws a grid of strings into a given rectangle, with row 0 as a grey header. setContents stores
 * the cells and finds the widest string in each column. paint then chooses which columns fit the
 * width around fromColumn and which rows fit the height from fromRow, centres the table
 * horizontally, and draws the header, the rows, an optional highlighted cell and the grid lines.
 * paint depends on longestCells, so setContents must be called first.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TableView {
	
	public int lineGap = 1;
	public int cellPadding = 3;
	public boolean drawBorder = true;
	public boolean highlightCell = false;
	
	public int[] columnWidths;
	public int rowHeight;
	public int rowCount;
	public int columnCount;
	public int tableWidth;
	public int tableHeight;
	
	public String[][] cells;
	public String[] longestCells;

	/**
	 * contents is indexed [row][column] and must hold at least rowCount rows of columnCount cells.
	 */
	public void setContents(String[][] contents, int rowCount, int columnCount) {
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.cells = contents;
		computeWidths(Font.getDefaultFont());
	}
	
	/**
	 * Finds the widest string in each column as measured by font. paint later overwrites
	 * columnWidths for the columns it draws, using its own font plus padding.
	 */
	public void computeWidths(Font font) {
		columnWidths = new int[columnCount];
		longestCells = new String[columnCount];
		for(int column=0; column < columnCount; column++) {
			for(int row=0; row < rowCount; row++) {
				if(cells[row][column] == null) {
					System.out.println("contents[" + row + "][" + column + "] was null");
				}
				if(longestCells[column] == null) {
					longestCells[column] = cells[row][column];
				} else if(font.stringWidth(longestCells[column]) < font.stringWidth(cells[row][column])) {
					longestCells[column] = cells[row][column];
					columnWidths[column] = font.stringWidth(longestCells[column]);
				}
			}
			System.out.println("Longest string in [" + column + "]:" + longestCells[column]);
		}
	}
	
	public void paint(Graphics g, int xa, int ya, int width, int height, int fromColumn, int fromRow) {
		// Clamps the start cell into range; for example, fromColumn 7 in a 5-column table becomes
		// 4.
		fromColumn = max(0, min(fromColumn, columnCount-1));
		fromRow = max(0, min(fromRow, rowCount-1));
		int x = xa;
		int y = ya;
		Font f = g.getFont();
		
		//Compute frame dimensions -------------------------------
		tableWidth=0;
		int defaultFromX = fromColumn;
		int defaultToX = columnCount-1;
		boolean toXModified=false;
		// Adds columns to the right of fromColumn while they fit, each as wide as its longest
		// string plus padding on both sides. A column that would overflow is removed again, and
		// the last fitting column becomes defaultToX. If even fromColumn is too wide, defaultToX
		// ends at fromColumn-1 and no cells are drawn.
		for(int i=fromColumn; i<columnCount; i++) {
			int cellWidth = f.stringWidth(longestCells[i]) + 2 * cellPadding;
			columnWidths[i] = cellWidth;
			tableWidth += cellWidth;
			defaultToX = i;
			if(tableWidth > width) {
				defaultToX = i - 1;
				tableWidth -= cellWidth;
				toXModified = true;
				break;
			}
		}
		
		if(tableWidth <= width && (defaultFromX != 0 || defaultToX != columnCount)) {
			// Leftover width is filled with earlier columns, working leftwards. For example, with
			// width 100, three 40-pixel columns and fromColumn 1, columns 1 and 2 use 80, column 0
			// would make 120, so the table shows columns 1 and 2 and is centred 10 pixels in.
			for(int i=fromColumn-1; i>=0; i--) {
				int cellWidth = f.stringWidth(longestCells[i]) + 2 * cellPadding;
				columnWidths[i] = cellWidth;
				tableWidth += cellWidth;
				defaultFromX = i;
				if(tableWidth > width) {
					defaultFromX = i + 1;
					tableWidth -= cellWidth;
					break;
				}
			}
		}
		//Center table if table width is less than available width
		if(tableWidth < width) {
			x += (width - tableWidth) / 2;
		}
		
		//Compute row height and the range of visible rows
		rowHeight = f.getHeight() + lineGap;
		tableHeight = rowCount * rowHeight;  
		// The header takes the first row slot, so with a highlight the rows start one above fromRow
		// to keep that row in view.
		int defaultFromY = highlightCell ? max(0, fromRow - 1) : fromRow;
		int defaultToY = rowCount - 1;
		if(tableHeight > height) {
			if(height / rowHeight < rowCount) {
				int visibleRows = height / rowHeight;
				defaultToY = defaultFromY + (visibleRows - 1);
			}
		}	
		int visibleRows = height / rowHeight;
		// Scrolling stops at the last row. For example, with 10 rows, a row height of 20, a height
		// of 100 and fromRow 8, five rows fit; the range first becomes 8..12 and is then pulled
		// back to 5..9.
		if(defaultFromY + visibleRows > rowCount) {
			defaultFromY = max(0, rowCount - visibleRows);
			defaultToY = min(defaultToY, rowCount - 1);
		}
		
		//Paint header and rows ----------------------------------
		g.setColor(0, 0, 0);
		int cellX = x;
		// cellY is the bottom edge of the current row slot, where the separator line goes and
		// where the text is anchored.
		int cellY = y + rowHeight;
		for(int j=defaultFromY; j<=defaultToY; j++) {
			if(j == defaultFromY) {
				//Paint header background
				g.setColor(200, 200, 200);
				g.fillRect(x, y, tableWidth, rowHeight);
				g.setColor(0, 0, 0);
				g.drawLine(x, y, x+tableWidth, y);
			} 
			//Paint horizontal line
			g.drawLine(x, cellY, x+tableWidth, cellY);
			
			//Paint strings
			for(int i=defaultFromX; i<=defaultToX; i++) {
				cellX += columnWidths[i];
				if(j == defaultFromY) {
					// Text is right-aligned to the column's right edge minus half the padding, and
					// its bottom sits lineGap below the row's bottom line.
					g.drawString(cells[0][i], cellX - cellPadding / 2, cellY + lineGap, (Graphics.RIGHT | Graphics.BOTTOM));
				} else {
					// Only the cell at the clamped fromRow and fromColumn is shaded, and only when
					// it is not in the header slot.
					if(highlightCell && j == fromRow && i == fromColumn) {
						g.setColor(200, 200, 200);
						g.fillRect(cellX - columnWidths[i], cellY - rowHeight, columnWidths[i], rowHeight);
						g.setColor(0, 0, 0);
					}

					g.drawString(cells[j][i], cellX - cellPadding / 2, cellY + lineGap, (Graphics.RIGHT | Graphics.BOTTOM));
				}
			}
			cellX = x;
			cellY += rowHeight;
		}
		
		//Draw vertical lines
		cellX = x;
		// Moves back to the bottom of the last drawn row, so the vertical lines end there. Each
		// line is drawn at a column's left edge, and the final line closes the right edge.
		cellY -= rowHeight;
		for(int i = defaultFromX; i <= defaultToX; i++) {
			g.drawLine(cellX, y, cellX, cellY);
			cellX += columnWidths[i];
		}
		g.drawLine(cellX, y, cellX, cellY);
	}
	
    private int max(int arg1, int arg2) {
    	return (arg1 > arg2) ? arg1 : arg2; 
    }
	
    private int min(int arg1, int arg2) {
    	return (arg1 < arg2) ? arg1 : arg2; 
    }
	
}
