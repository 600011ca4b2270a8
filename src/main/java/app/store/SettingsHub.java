/*
 * Gives the whole process access to the four stores. The member and kid-mode stores are built when
 * this class initializes; the local and remote config stores are built on first request. Every
 * getter synchronizes on SettingsHub.class.
 */
package app.store;

/**
 * 设置相关存储
 *
 */
public class SettingsHub {
    /**
     * Built during class initialization, so the MemberStore constructor reads preferences the
     * first time SettingsHub is used.
     */
    public static final MemberStore memberStore = new MemberStore();
    public static final KidModeStore kidModeStore = new KidModeStore();
    public static LocalConfigStore localConfigStore;
    public static RemoteConfigStore remoteConfigStore;

    public static synchronized LocalConfigStore getLocalConfigStore() {
        if (localConfigStore == null) {
            localConfigStore = new LocalConfigStore(0);
        }
        return localConfigStore;
    }

    public static synchronized RemoteConfigStore getRemoteConfigStore() {
        if (remoteConfigStore == null) {
            remoteConfigStore = new RemoteConfigStore(0);
        }
        return remoteConfigStore;
    }

    public static synchronized KidModeStore getKidModeStore() {
        return kidModeStore;
    }

    public static synchronized MemberStore getMemberStore() {
        return memberStore;
    }
}
