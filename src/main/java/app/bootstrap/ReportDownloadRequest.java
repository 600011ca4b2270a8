/*
 * A request that defines only a path and never reads its body; callers such as VersionReporter add
 * its parameters.
 */
package app.bootstrap;

import java.io.Reader;

import app.network.BaseNetworkRequest;

public class ReportDownloadRequest extends BaseNetworkRequest{
    public ReportDownloadRequest(){

    }
    @Override
    public String getPath() {
        return "/cloudconfig/reportDownloadAppVersion";
    }

    @Override
    public void parseBody(Reader reader) {

    }
}
