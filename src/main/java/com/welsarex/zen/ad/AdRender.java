/*
 * A rendered ad that can draw itself and supply its view.
 */
package com.welsarex.zen.ad;

import android.view.View;

public interface AdRender {
    void render();

    View getView();
}
