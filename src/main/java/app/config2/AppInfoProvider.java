package app.config2;

/**
 * Implemented by the host app to supply its channel identifier.
 */
public interface AppInfoProvider {

    /**
     *
     *  渠道标识
     *
     * @return  渠道标识
     */
    String getChannel();

}
