/*
 * Abstract Runnable task read through readiness and completion flags, labels, a timestamp and an
 * ObjectArrayBox result.
 */
package unnamed;

abstract public class BackgroundTask implements Runnable
{
    abstract public long getTimestamp();
    abstract public String[] getLabels();
    abstract public boolean isReady();
    abstract public boolean isDone();
    abstract public ObjectArrayBox getResult();
}
