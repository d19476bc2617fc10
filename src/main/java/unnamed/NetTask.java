package unnamed;

/**
 * Runs one blocking ServerClient.send on a background thread and lets WaitCanvas poll it. The
 * timestamp and labels come from the client's progress messages. isReady turns true once send
 * returns, whether or not it succeeded, and isDone reports whether a response was actually
 * received.
 */
public class NetTask extends BackgroundTask {
	
	public ServerClient client;
	public KeyValueStore[] requests;
	public Object[] results;
	public boolean done;
	
	
	public NetTask(ServerClient client, KeyValueStore[] requests) {
		results = null;
		done = false;
		this.client = client;
		this.requests = requests;
	}
	
	public long getTimestamp() {
		return client.getLastActivity();
	}

    public String[] getLabels() {
    	return client.getMessages();
    }
    
	public void run() {
		results = client.send(requests);
		done = true;
	}

    public ObjectArrayBox getResult() {
    	return new ObjectArrayBox(results);
    }
    
    public boolean isReady() {
    	return done;
    }

    public boolean isDone() {
    	return client.isResponseReceived();
    }

}
