// Stand-in for the Laya engine's native bridge: keeps each script it is given.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ConchJNI {

    public static final List<String> scripts = new ArrayList<>();

    public static void RunJS(String script) {
        scripts.add(script);
    }
}
