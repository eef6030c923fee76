// Stand-in for the fir.im update SDK: callback receiving the latest-version JSON or the failure.
package im.fir.sdk;

public abstract class VersionCheckCallback {

    public abstract void onSuccess(String versionJson);

    public abstract void onFail(Exception exception);
}
