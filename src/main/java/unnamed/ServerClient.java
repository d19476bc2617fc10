/*
 * Sends a batch of KeyValueStore requests to the server in one HTTP POST and returns the parsed
 * replies. send writes each request as a writeUTF string, then reads writeUTF strings until
 * readMessage returns null, parsing each one with KeyValueStore.parse. While it runs it records
 * progress lines and the time of the latest one, which a polling screen reads through getMessages
 * and getLastActivity. Failures are caught instead of thrown: they clear responseReceived and add
 * "Connection failed", and the replies read so far are still returned.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ServerClient {

    /**
     * The path is appended directly to baseUrl, so baseUrl must end with its own slash.
     */
    public String baseUrl = null;
    private static final String APP_PATH = "wegolf";
    private static final String USERS_PATH = APP_PATH + "/users";
    /**
     * The time of the latest addMessage in milliseconds; it stays 0 until send has run.
     */
    private long lastActivity = 0;
    private Vector messages;
    private boolean responseReceived = false;
	public String userAgent;
    public String version;
    
    public ServerClient(String baseUrl, String version) {
        this.baseUrl = baseUrl;
        this.version = version;
        
	    // Uses the device's microedition.platform property, or "Unknown User Agent" if it is
	    // missing, followed by " v." and the version.
	    userAgent = System.getProperty("microedition.platform");
	    if (userAgent == null) {
	    	userAgent = "Unknown User Agent";
	    }
	    userAgent += " v." + version;
    }
        
    public KeyValueStore[] send(KeyValueStore[] parameters) {
        HttpConnection c = null;
        DataOutputStream os = null;
        DataInputStream is = null;
        String message = null;
        // Each send starts a new list, so the labels show only the current request's progress.
        messages = new Vector();
        Vector responses = new Vector();

        try {
        	String servletUrl = baseUrl + USERS_PATH;
            System.out.println("Connecting to: " + servletUrl);
            addMessage("Connecting to server...");
            c = (HttpConnection) Connector.open(servletUrl, Connector.READ_WRITE);

            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "text/plain");
            c.setRequestProperty("User-Agent", userAgent);

            os = c.openDataOutputStream();

            //Send parameters
            for(int i=0; i<parameters.length; i++) {
        		// writeUTF writes a two-byte length followed by modified UTF-8, so the server must
        		// read the same framing. An encoded string over 65535 bytes throws and ends up in
        		// the failure path.
        		os.writeUTF(parameters[i].serialize());
        		System.out.println("Sent message to server:\n" ); 
            }
            os.flush();

            // In MIDP, asking for the response code sends the request if it has not gone yet and
            // waits for the status line.
            int rc = c.getResponseCode();
            System.out.println("ResponseCode: " + rc);

            if (rc == HttpConnection.HTTP_OK) {
          		addMessage("Request sent...");
            	
                // -1 means that the length of the response is unknown
                int bytesReceived = (int)c.getLength();
                // The length, type and available byte count are only logged; the read loop does
                // not use them.
                System.out.println("Server.send: connection.getLength()=" + bytesReceived);

                String message_type = c.getType();
                System.out.println("Server.send: connection.getType()=" + message_type);

                is = c.openDataInputStream();
                int sizeLen = is.available();
                System.out.println("Server.send: is.available()=" + sizeLen);

                boolean eof = false;

                // Read messages until the stream ends
    			while(!eof) {
    				// readMessage turns both a normal end of stream and a broken read into null,
    				// so either one ends the loop.
    				message = readMessage(is);
    				if(message == null) {
    					eof = true;
    				} else {
    					KeyValueStore values = KeyValueStore.parse(message);
    					responses.addElement(values);
    				}
    			}
                
           		addMessage("Response received...");
           		responseReceived = true;
            } else {
                // A non-200 status is thrown so that it goes through the same failure handling as
                // a connection error.
                throw new IOException("ResponseCode: " + rc);
            }
        } catch (Exception e) {
        	responseReceived = false;
        	e.printStackTrace();
        	addMessage("Connection failed");
        	if(e.getMessage() != null) {
        		addMessage(e.getMessage());
        	}
        } catch (Error e) {
        	responseReceived = false;
        	e.printStackTrace();
        	addMessage("Connection failed");
        	if(e.getMessage() != null) {
        		addMessage(e.getMessage());
        	}
        } finally {
            // All three are closed even after a failure, and exceptions from closing are dropped.
            try {
                if (os != null)
                    os.close();
                if (is != null)
                    is.close();
                if (c != null)
                    c.close();
            } catch (IOException e) {
            }
       }
       
       // On a failure before any reply was parsed this array is empty rather than null.
       KeyValueStore[] a = new KeyValueStore[responses.size()];
       for(int i=0; i<responses.size(); i++) {
    	   a[i] = (KeyValueStore)responses.elementAt(i);
       }
       return a;
    }

    /**
     * Returns the next string, or null at end of stream or on any I/O error, so that the caller
     * needs only one stop test.
     */
    private String readMessage(DataInputStream is) throws IOException {
        String message = null;
        try {
        	System.out.println("Server.readMessage: before read");
        	message = is.readUTF();
        	System.out.println("Server.readMessage: after read");
        } catch (EOFException e) {
        	message = null;
        	System.out.println("Server.readMessage: End of File encountered ");
        	e.printStackTrace();
        } catch (IOException e) {
        	message = null;
        	System.out.println("Server.readMessage: Connection closed prematurely");
        	e.printStackTrace();
        }
        return message;
    }
    
    public long getLastActivity() {
    	return lastActivity;
    }

    /**
     * Copies the current progress lines into an array. This needs a prior send, because messages
     * is only created there.
     */
    public String[] getMessages() {
    	String[] msgs = new String[messages.size()];
    	for(int i=0; i<msgs.length; i++) {
    		msgs[i] = (String)messages.elementAt(i);
    	}
    	return msgs;
    }

	/**
	 * Updating lastActivity with each line is what lets NetTask.getTimestamp show that new labels
	 * are ready.
	 */
	private void addMessage(final String line) {
		messages.addElement(line);
		lastActivity = System.currentTimeMillis();
	}

    public boolean isResponseReceived() {
    	return responseReceived;
    }
    
    
}
