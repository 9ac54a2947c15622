// Stand-in for the office reader engine (replacement written for this build): looks up the engine's UI strings in the
// app's string resources by name; a name with no such resource is given back as is.
package com.reader.office.res;

import android.content.Context;

public class ResKit {

    private static final ResKit INSTANCE = new ResKit();

    private volatile Context context;

    private ResKit() {
    }

    public static ResKit instance() {
        return INSTANCE;
    }

    /** Set by MainControl so lookups can use the app's resources. */
    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public String getLocalString(String resName) {
        Context c = context;
        if (c != null && resName != null) {
            int id = c.getResources().getIdentifier(resName, "string", c.getPackageName());
            if (id != 0) {
                return c.getString(id);
            }
        }
        return resName;
    }
}
