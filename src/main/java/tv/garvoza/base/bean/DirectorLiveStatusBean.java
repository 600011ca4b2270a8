package tv.garvoza.base.bean;

/**
 * The director's desk's state of the live, as it sends it.
 */
public class DirectorLiveStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
