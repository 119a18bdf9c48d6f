/*
 * Releases the host's current controller, if it has one, each time onRelease fires.
 */
package unnamed;

public final class ContextReleaser implements ReleaseListener {
    public final ControllerHost target;

    public ContextReleaser(ControllerHost target) {
        this.target = target;
    }

    @Override
    public final void onRelease() {
        if (this.target.getController() != null) {
            this.target.getController().release();
        }
    }
}
