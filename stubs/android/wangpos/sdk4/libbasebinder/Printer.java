/*
 * Plain stand-in for the SDK of a POS device's built-in printer, which can't be had here. It has
 * just the members ActivityTrail calls and logs (tag "Printer") what it is asked to print; see
 * README.md.
 */
package wangpos.sdk4.libbasebinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

public class Printer {
    private static final String TAG = "Printer";

    public enum Align { LEFT, CENTER }

    public enum Font { DEFAULT_BOLD }

    public Printer(Context context) {
    }

    public int printInit() throws RemoteException {
        Log.i(TAG, "init");
        return 0;
    }

    public int clearPrintDataCache() throws RemoteException {
        Log.i(TAG, "clear cache");
        return 0;
    }

    public int printImageBase(Bitmap bitmap, int width, int height, Align align, int offset) throws RemoteException {
        Log.i(TAG, "image " + width + "x" + height + " " + align + (bitmap == null ? " (none)" : ""));
        return 0;
    }

    public int printStringExt(String text, int lineSpacing, float letterSpacing, float scale, Font font,
                              int size, Align align, boolean bold, boolean italic, boolean underline) throws RemoteException {
        Log.i(TAG, "text " + align + ": " + text);
        return 0;
    }

    public int printString(String text, int size, Align align, boolean bold, boolean underline) throws RemoteException {
        Log.i(TAG, "text " + align + ": " + text);
        return 0;
    }

    public int printPaper(int lines) throws RemoteException {
        Log.i(TAG, "feed " + lines);
        return 0;
    }

    public int printPaper_trade(int mode, int lines) throws RemoteException {
        Log.i(TAG, "feed " + lines);
        return 0;
    }

    public int printFinish() throws RemoteException {
        Log.i(TAG, "finish");
        return 0;
    }
}
