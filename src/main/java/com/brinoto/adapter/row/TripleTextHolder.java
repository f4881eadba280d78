/*
 * Plain holder for three text views named first, second and third.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

class TripleTextHolder {
    TextView firstText;
    TextView secondText;
    TextView thirdText;
}
