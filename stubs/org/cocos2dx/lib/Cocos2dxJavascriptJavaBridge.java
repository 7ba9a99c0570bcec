// Stand-in for the Cocos2d-x engine's JavaScript bridge: prints each script, one line, to standard
// output, where the engine would evaluate it.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        System.out.println(script);
    }
}
