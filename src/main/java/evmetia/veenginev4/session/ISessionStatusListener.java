/*
 * Callback that the session classes pass to their native create calls, taking status as
 * MProcessData.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.basicstruct.MProcessData;

public interface ISessionStatusListener {
	void onSessionStatus(MProcessData status);
}
