/*
 * Callback that receives the list of picked image paths.
 */
package com.brinoto.multipleimage;

import java.util.ArrayList;

public abstract interface OnImagePickLinsener {
	
	public abstract void onImagesPicked(ArrayList<String> images);
	
}
