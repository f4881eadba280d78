/*
 * App-wide constants: an image size tied to screen width, clamped to 720–1280, and the drafts
 * directory name.
 */
package com.brinoto.constants;

import com.brinoto.AppContext;
import com.brinoto.utils.ViewUtils;

public class Constants {

    public static final int imageSize = Math.min(Math.max(720, ViewUtils.getScreenWidth(AppContext.getContext())), 1280);

    public static String draftsDir = "drafts";

}
