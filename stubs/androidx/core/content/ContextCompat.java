// Stand-in for androidx.core's ContextCompat (an AAR that no reachable registry serves):
// hands on to the platform's own Context.checkPermission for this process.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
