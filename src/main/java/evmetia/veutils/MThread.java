/*
 * Runs the native thread procedure on a new Java thread, passing both long values through
 * unchanged, and lets callers join that thread or block and wake on its monitor; create must run
 * first, because exit, resume and suspend all use hThread.
 */
package evmetia.veutils;

class MThread
{

    Thread hThread = null;

    private MThread()
    {
    }

    public int create(final long threadProc, final long userData)
    {
        Runnable ThreadProc = new Runnable() {
            public void run()
            {
                nativeThreadProc(threadProc, userData);
            }
        };

        hThread = new Thread(ThreadProc);
        hThread.start();

        return 0;
    }

    public int exit()
    {
        if (hThread.isAlive())
        {
            try
            {
                // Blocks until the native procedure returns; any exception is ignored and exit
                // still returns 0.
                hThread.join();
            }
            catch (Exception e)
            {
            }
        }
        
        return 0;
    }

    public int destroy()
    {
        return 0;
    }

    public int sleep(int sleepTime)
    {
        try
        {
            Thread.sleep(sleepTime);
        }
        catch (Exception e)
        {
        }

        return 0;
    }
    
    public synchronized int resume()
    {
        synchronized(hThread){
            // Wakes at most one caller blocked in suspend; if none is waiting yet, this wake-up is
            // not kept.
            hThread.notify();
        }
        return 0;
    }
    
    
    
    /**
     * Waits on the thread object's monitor only, so resume can enter and notify
     * during the wait.
     */
    public int suspend()
    {
        try
        {
            synchronized(hThread){
                hThread.wait();
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt ends the wait early, and suspend still returns 0.
            e.printStackTrace();
        }
        return 0;
    }

    private native int nativeThreadProc(long threadProc, long userData);
}
