/*
 * Handlers for the golf client's course screens. Each public method takes an ActionEvent, casts it
 * to the Parameter or Bundle its caller supplies, builds a screen and makes it current on
 * app.display. Menus are built from MenuRegistry entries that pair a label with one of the static
 * ids and a payload, so choosing an entry later leads to another handler here. Storage goes
 * through app.store, where the placeholder name "No courses" stands for an empty store and a "
 * (private)" suffix marks courses that do not come from the "Public" subscriber. Network work is
 * wrapped in a NetTask that a WaitCanvas runs, and the canvas is handed follow-up ids such as
 * fetchId or downloadId together with backId.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;

public class CourseActions {
    /**
     * Shared controller that gives each handler the store, the display, the error screen and the
     * id dispatch methods.
     */
    public MenuController app;
    
    // Course actions
    public final static int backId, openId, scorecardId, selectId, detailsId, 
            newId, saveId, deleteId, confirmId, holeItemId, holeId, publishId, goBackId, netGetId, 
            fetchId, downloadCmdId, downloadId, ratingId, teeId;
    /**
     * Ids are handed out consecutively from 200 in the order of the static block, so backId is 200
     * and teeId is 218. Reordering the assignments renumbers every id.
     */
    static private int idCounter = 200;
    
    static {
        backId = idCounter++;
        openId = idCounter++;
        scorecardId = idCounter++;
        selectId = idCounter++;
        detailsId = idCounter++;
        newId = idCounter++;
        saveId = idCounter++;
        deleteId = idCounter++;
        confirmId = idCounter++;
        holeItemId = idCounter++;
        holeId = idCounter++;
        publishId = idCounter++;
        goBackId = idCounter++;
        netGetId = idCounter++;
        fetchId = idCounter++;
        downloadCmdId = idCounter++;
        downloadId = idCounter++;
        ratingId = idCounter++;
        teeId = idCounter++;
        
    }
    
    
    public CourseActions(MenuController app) {
        this.app = app;
    }
    
    /**
     * Lists courses on the server: buildListRequest("Course") builds one public directory request
     * and one for the user, and the WaitCanvas runs them with fetchId and backId.
     */
    public void showFetchCourses(ActionEvent evt) {
        NetTask netTask = app.store.buildListRequest("Course");
        WaitCanvas waitCanvas = new WaitCanvas(app);
        waitCanvas.start(netTask, "Fetching Courses", fetchId, backId);
        app.display.setCurrent(waitCanvas.getDisplayable());
    }
    
    /**
     * hasCourses is true while the store has room for one more course, so a full store shows an
     * error instead of the form. The form opens blank apart from the "m" and 18 defaults passed to
     * fillFields.
     */
    public void addCourse(ActionEvent evt) {
        if (app.store.hasCourses()) {
            CourseForm courseForm = new CourseForm(app);
            courseForm.fillFields("", "", "", "m", (byte)18);
            app.display.setCurrent(courseForm.getForm());
        } else {
            app.showError("Storage is full", "Delete a Course before adding new");
        }
    }
    
    /**
     * Expects a Bundle with a Course under "Course" and a Byte under "Course.currHole", the
     * zero-based index that showHoleMenu stores. The hole screen is built and then told to show
     * that hole.
     */
    public void openScorecard(ActionEvent evt) {
        Bundle info = (Bundle)evt;
        
        Course course = (Course)info.get("Course");
        byte currHole = ((Byte)info.get("Course.currHole")).byteValue();
        
        HoleEditScreen holeEditScreen = new HoleEditScreen(app, course, currHole);
        holeEditScreen.showHole(currHole, course);
        app.display.setCurrent(holeEditScreen.getForm());
    }
    
    /**
     * Open, Delete and Publish all dispatch selectId and differ only in the id wrapped in their
     * Parameter, so one course picker serves all three. New and Get from Net dispatch their own
     * ids directly.
     */
    public void showCourseActions(ActionEvent evt) {
        MenuRegistry registry = new MenuRegistry();
        registry.addImage(null, "New", new Integer(newId), null);
        registry.addImage(null, "Open", new Integer(selectId), new Parameter(new Integer(openId)));
        registry.addImage(null, "Delete", new Integer(selectId), new Parameter(new Integer(deleteId)));
        registry.addImage(null, "Publish", new Integer(selectId), new Parameter(new Integer(publishId)));
        registry.addImage(null, "Get from Net", new Integer(netGetId), null);
        registry.addCommand(new Command("Back", Command.BACK, 0), MenuController.cmdBack);
        ListSelectScreen listScreen = new ListSelectScreen(app);
        listScreen.show(registry, "Course actions", Choice.IMPLICIT);
        app.display.setCurrent(listScreen.getList());
    }
    
    /**
     * Every entry carries the same Parameter, whose text is the chosen course name, so the
     * follow-up handlers look the course up by that name. The "No courses" placeholder is turned
     * away with an error.
     */
    public void showCourseEditMenu(ActionEvent evt) {
        System.out.println("COURSE_EDIT_MENU");
        Parameter info = (Parameter)evt;
        if (info.text.equals("No courses") == false) {
            MenuRegistry registry = new MenuRegistry();
            registry.addImage(null, "Scorecard", new Integer(scorecardId), info);
            registry.addImage(null, "Details", new Integer(detailsId), info);
            registry.addImage(null, "Course rating", new Integer(ratingId), info);
            registry.addImage(null, "Go to hole", new Integer(holeId), info);
            registry.addCommand(new Command("Back", Command.BACK, 0), backId);
            ListSelectScreen listScreen = new ListSelectScreen(app);
            listScreen.show(registry, info.text, Choice.IMPLICIT);
            app.display.setCurrent(listScreen.getList());
        } else {
            app.showError("No courses", "Action not possible");
        }
    }
    
    /**
     * Names are sorted through SortedStringList. Each entry dispatches info.number with the course
     * name as its text, so the picker forwards the id that showCourseActions wrapped for Open,
     * Delete or Publish. With an empty store the only entry is the "No courses" placeholder, which
     * those handlers reject.
     */
    public void showSelectCourse(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        String elements[] = app.store.courseNames();
        SortedStringList courses = new SortedStringList();
        for (int i = 0;  i < elements.length;  i++) {
            courses.addSorted(elements[i]);
        }
        elements = courses.toArray();
        
        MenuRegistry registry = new MenuRegistry();
        for (int i = 0;  i < elements.length;  i++) {
            registry.addImage(null, elements[i], info.number, new Parameter(elements[i]));
        }
        
        registry.addCommand(new Command("Back", Command.BACK, 0), backId);
        ListSelectScreen listScreen = new ListSelectScreen(app);
        listScreen.show(registry, "Select course", Choice.IMPLICIT);
        app.display.setCurrent(listScreen.getList());
    }
    
    /**
     * Loads the stored course by its exact name, which may include the " (private)" suffix, and
     * shows it in the course form.
     */
    public void showCourseDetails(ActionEvent evt) {
        String courseName = ((Parameter)evt).text;
        if (courseName.equals("No courses") == false) {
            Course course = (Course)app.store.findRecord(courseName, "Course");
            CourseForm courseForm = new CourseForm(app);
            courseForm.showCourse(course);
            app.display.setCurrent(courseForm.getForm());
        } else {
            app.showError("No courses", "Action not possible");
        }
    }
    
    /**
     * Takes the Course object and an Integer tee index from the Bundle, so the rating form can
     * reopen on another tee without a store lookup. showCourseRating instead looks the course up
     * and always opens at tee 0.
     */
    public void showTeeChooser(ActionEvent evt) {
        Bundle info = (Bundle)evt;
        Course course = (Course)info.get("Course");
        int currTee = ((Integer)info.get("Course.tee")).intValue();
        CourseRatingForm courseRating = new CourseRatingForm(app);
        courseRating.show(course, currTee);
        app.display.setCurrent(courseRating.getForm());
    }
    
    public void showCourseRating(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        Course course = (Course)app.store.findRecord(info.text, "Course");
        CourseRatingForm courseRating = new CourseRatingForm(app);
        courseRating.show(course, 0);
        app.display.setCurrent(courseRating.getForm());
    }
    
    /**
     * Builds a string grid for ScorecardCanvas. Row 0 holds the headers, rows 1 to holeCount hold
     * one hole each, and the last row holds the totals, so rowCount is holeCount + 2.
     */
    public void showHoleTable(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        Course course = (Course)app.store.findRecord(info.text, "Course");
        // zero based indexing below
        final short holeCol = 0;
        final short parCol = 1;
        final short hcpCol = 2;
        // A tee column index of 0 means that tee is hidden. This cannot clash with a real column,
        // because tee columns are numbered from 3 upward.
        short yelCol = 0;
        short whiCol = 0;
        short redCol = 0;
        short bluCol = 0;
        
        int holeCount = course.holeCount;
        short colCount = 3;
        int rowCount = holeCount + 2;
        
        // a tee column is shown only if the first hole has a length for that tee
        if (course.holes[0].yellowLength > 0)   yelCol = colCount++;
        if (course.holes[0].redLength > 0)   redCol = colCount++;
        if (course.holes[0].whiteLength > 0)   whiCol = colCount++;
        if (course.holes[0].blueLength > 0)   bluCol = colCount++;
        
        String[][] data = new String[rowCount][colCount];
        data[0][holeCol] = "Hole";
        data[0][parCol]  = "Par";
        data[0][hcpCol]  = "Hcp";
        if (yelCol > 0)   data[0][yelCol] = "Yel";
        if (redCol > 0)   data[0][redCol] = "Red";
        if (whiCol > 0)   data[0][whiCol] = "Whi";
        if (bluCol > 0)   data[0][bluCol] = "Blu";
        
        // Row i describes hole i, read from holes[i-1]. Every hole's par is summed for the total
        // row, which leaves the handicap cell empty.
        int totalPar = 0;
        for (int i = 1;  i < rowCount-1;  i++) {
            totalPar += course.holes[i-1].par;
            data[i][0] = Integer.toString(i);
            data[i][1] = new Byte(course.holes[i-1].par).toString();
            data[i][2] = new Byte(course.holes[i-1].handicap).toString();
            if (yelCol > 0)   data[i][yelCol] = new Integer(course.holes[i-1].yellowLength).toString();
            if (redCol > 0)   data[i][redCol] = new Integer(course.holes[i-1].redLength).toString();
            if (whiCol > 0)   data[i][whiCol] = new Integer(course.holes[i-1].whiteLength).toString();
            if (bluCol > 0)   data[i][bluCol] = new Integer(course.holes[i-1].blueLength).toString();
        }
        data[rowCount-1][0] = "Total";
        data[rowCount-1][1] = Integer.toString(totalPar);
        data[rowCount-1][2] = "";
        // Length totals come from the Course total methods over all holeCount holes.
        if (yelCol > 0)   data[rowCount-1][yelCol] = new Integer(course.yellowLengthTotal(course.holeCount)).toString();
        if (redCol > 0)   data[rowCount-1][redCol] = new Integer(course.redLengthTotal(course.holeCount)).toString();
        if (whiCol > 0)   data[rowCount-1][whiCol] = new Integer(course.whiteLengthTotal(course.holeCount)).toString();
        if (bluCol > 0)   data[rowCount-1][bluCol] = new Integer(course.blueLengthTotal(course.holeCount)).toString();
        
        MenuRegistry registry = new MenuRegistry();
        // Back dispatches openId with the same Parameter, so it returns by the course name.
        registry.addCommand(new Command("Back", Command.BACK, 0), openId, info);
        ScorecardCanvas courseHoleCanvas = new ScorecardCanvas(app);
        courseHoleCanvas.init(data, rowCount, colCount, registry.getCommands());
        app.display.setCurrent(courseHoleCanvas.asCanvas());
    }
    
    /**
     * Adds one entry per hole, each with its own Bundle holding the course and the zero-based hole
     * index as a Byte, under the keys that openScorecard reads. Labels count from 1, so index 0
     * shows as "Hole 1".
     */
    public void showHoleMenu(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        Course course = (Course)app.store.findRecord(info.text, "Course");
        MenuRegistry registry = new MenuRegistry();
        for (int i = 0;  i < course.holeCount;  i++) {
            Bundle params = new Bundle();
            params.put("Course", course);
            params.put("Course.currHole", new Byte((byte)i));
            registry.addImage(null, "Hole " + (i+1), new Integer(holeItemId), params);
        }
        registry.addCommand(new Command("Back", Command.BACK, 0), openId, info);
        ListSelectScreen listScreen = new ListSelectScreen(app);
        
        listScreen.show(registry, "Select hole", Choice.IMPLICIT);
        app.display.setCurrent(listScreen.getList());
    }
    
    /**
     * Passes info to the confirm form together with confirmId and backId, so the course name
     * travels on to the delete step.
     */
    public void confirmDeleteCourse(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        String courseName = info.text;
        if (courseName.equals("No courses") == false) {
            ConfirmForm confirmForm = new ConfirmForm(app);
            confirmForm.show("Delete Course", "Are you sure you want to delete ", courseName + "?", info, confirmId, backId);
            app.display.setCurrent(confirmForm.getForm());
        } else {
            app.showError("No courses", "Action not possible");
        }
    }
    
    /**
     * Removes the stored course named in info.text, then runs backId through handleMenuId to leave
     * the screen.
     */
    public void deleteCourse(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        String courseName = info.text;
        System.out.println("COURSE_DELETE: " + courseName);
        app.store.deleteRecord(courseName, "Course");
        app.handleMenuId(backId);
    }
    
    /**
     * Renames the Course object from the Bundle before saving it. The suffix is added only when it
     * is missing, so a name that already ends in " (private)" is not doubled. openId is then
     * dispatched with the final name.
     */
    public void saveNewCourse(ActionEvent evt) {
        Bundle info = (Bundle)evt;
        Course course = (Course)info.get("Course");
        if (course.name.endsWith(" (private)") == false)
            course.name += " (private)";  // set stored courses as private
        System.out.println("COURSE_ADDED: " + course.name);
        app.store.addRecord(course);
        app.handleCommandEvent(openId, new Parameter(course.getName()));
    }
    
    /**
     * Merges the directory lists from every response in netResult into one sorted list. Names from
     * a response whose Subscriber is "Public" stay unchanged, and every other name gets "
     * (private)", the suffix that buildGetRequests strips to choose the subscriber.
     */
    public void showDownloadList(ActionEvent evt) {
        Bundle info = (Bundle)evt;
        
        ObjectArrayBox netResult = (ObjectArrayBox)info.get("MonActivity.netResult");
        Object[] netInfo = netResult.values;
        
        System.out.println("COURSE.handleCOURSE_LIST_FROM_NET_DONE, got " + netInfo.length + " responses");
        
        SortedStringList dirList = new SortedStringList();
        for (int i = 0;  i < netInfo.length;  i++) {
            KeyValueStore netData = (KeyValueStore)netInfo[i];
            boolean isPublic = "Public".equals(netData.get("Subscriber"));

            String[] netList = netData.getList("DirList");
            for (int c = 0;  c < netList.length;  c++) {
                // The suffix is appended in the array returned by getList, before the names are
                // added to dirList.
                netList[c] += (isPublic ? "" : " (private)");
            }
            dirList.addAll(netList);
            
        }
        
        String[] items = dirList.toArray();
        if (items.length > 0) {
            MenuRegistry registry = new MenuRegistry();
            for (int i = 0;  i < items.length;  i++) {
                // Entries carry no id or payload. The list is MULTIPLE choice, and the Download
                // command dispatches downloadCmdId.
                registry.addImage(null, items[i], null, null);
            }
            registry.addCommand(new Command("Download", Command.SCREEN, 0), downloadCmdId);
            registry.addCommand(new Command("Back", Command.BACK, 0), backId);
            
            ListSelectScreen listScreen = new ListSelectScreen(app);
            listScreen.show(registry, "Download courses", Choice.MULTIPLE);
            app.display.setCurrent(listScreen.getList());
        } else {
            // When no names arrive, a notice is shown and both of its ids are backId.
            ConfirmForm confirmForm = new ConfirmForm(app);
            confirmForm.show("No courses found", "Nothing to download", "", null, backId, backId);
            app.display.setCurrent(confirmForm.getForm());
        }
    }
    
    /**
     * info.strings holds the chosen names with their suffixes. buildGetRequests strips the
     * suffixes from this array in place while it picks each request's subscriber.
     */
    public void downloadCourses(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        String[] courseNames = info.strings;
        System.out.println("COURSE_DOWNLOAD ");
        NetTask netTask = app.store.buildGetRequests(courseNames, "Course");
        WaitCanvas waitCanvas = new WaitCanvas(app);
        waitCanvas.start(netTask, "Download", downloadId, backId);
        app.display.setCurrent(waitCanvas.getDisplayable());
    }
    
    /**
     * Wraps the single name in an array for buildStoreRequests. The WaitCanvas receives backId for
     * both ids, so no other handler follows the upload.
     */
    public void publishCourse(ActionEvent evt) {
        Parameter info = (Parameter)evt;
        String[] courseNames = {info.text};
        System.out.println("COURSE_PUBLISH: " + courseNames[0]);
        
        if (courseNames[0].equals("No courses") == false) {
            NetTask netTask = app.store.buildStoreRequests(courseNames, "Course");
            WaitCanvas waitCanvas = new WaitCanvas(app);
            waitCanvas.start(netTask, "Upload", backId, backId);
            app.display.setCurrent(waitCanvas.getDisplayable());
        } else {
            app.showError("No courses", "Action not possible");
        }
    }
    
    public void goBack(ActionEvent evt) {
        app.handleCommandEvent(backId, null);
    }
    
    /**
     * Decodes a Course from each response's "Course" value and saves it. The name gets "
     * (private)" unless the Subscriber was "Public". The first loop only casts the responses and
     * logs each subscriber. After every course is added, backId is dispatched.
     */
    public void saveDownloaded(ActionEvent evt) {
        Bundle info = (Bundle)evt;
        ObjectArrayBox netResult = (ObjectArrayBox)info.get("MonActivity.netResult");
        Object[] values = netResult.values;

        KeyValueStore[] netInfo = new KeyValueStore[values.length];
        for (int i = 0;  i < netInfo.length;  i++) {
            netInfo[i] = (KeyValueStore)values[i];
            System.out.println("Course.handleCOURSE_DOWNLOAD_DONE: getSubscriber(): " + netInfo[i].get("Subscriber"));
        }
        
        for (int i = 0;  i < netInfo.length;  i++) {
            Course course = (Course)Course.decode(netInfo[i].get("Course"));
            boolean isPublic = "Public".equals(netInfo[i].get("Subscriber"));
            course.name = course.name + (isPublic ? "" : " (private)");
            app.store.addRecord(course);
        }
        
        app.handleCommandEvent(backId, null);
    }
}
