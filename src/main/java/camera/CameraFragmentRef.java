package camera;

import listeners.BaseReference;

// Ruler wheel listener bound to the camera fragment
public final class CameraFragmentRef extends BaseReference {
    /**
     * The fragment whose ruler wheel this is registered on in initView.
     */
    public final CameraFragment owner;

    public CameraFragmentRef(CameraFragment owner) {
        this.owner = owner;
    }
}
