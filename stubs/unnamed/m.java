/*
 * Stand-in for unnamed.m, the obfuscated loading indicator of an outside library: a View that the
 * ad overlay shows while the ad opens. It draws nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class m extends View {

    public m(Context context) {
        super(context);
    }
}
