package camera;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

// Ruler wheel listener bound to the camera fragment
public final class RulerWheelListener extends HorizontalWheelView.Listener {
    /**
     * The fragment whose ruler wheel this is registered on in initView.
     */
    public final CameraFragment owner;

    public RulerWheelListener(CameraFragment owner) {
        this.owner = owner;
    }

    /**
     * Shows the rounded angle, turns the crop image to it and re-checks the reset button.
     */
    @Override
    public void onRotationChanged(double radians) {
        int degrees = owner.getRoundedAngle();
        owner.rulerText.setText(degrees + "\u00b0");
        owner.cropView.setRotatedDegrees(degrees);
        owner.updateCropButtonVisibility();
    }
}
