package constraint;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout's layout params under the name the web views import.
 */
public class ConstraintLayoutParams extends ConstraintLayout.LayoutParams {

    public ConstraintLayoutParams(int width, int height) {
        super(width, height);
    }
}
