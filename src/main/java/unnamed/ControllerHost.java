/*
 * Contract for anything that hands out a Controller through getController.
 */
package unnamed;

public interface ControllerHost {
    Controller getController();
}
