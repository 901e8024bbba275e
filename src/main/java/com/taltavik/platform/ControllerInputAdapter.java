/*
 * Turns controller events from the libGDX controllers API into the game's key presses by calling
 * GameApp.keyDown and keyUp with Action codes, so controller input follows the same path as
 * keyboard input. Buttons go through two lookup tables, one for presses and one for releases, and
 * some entries depend on whether SelectorCursor is visible. Analog axes and the POV hat share
 * horizontalAction and verticalAction, which remember the key currently held on each axis so that
 * returning to centre can release it. Each axis event sets the static controllerType from the
 * controller's name, and both axis routing and button mapping read it.
 */
package com.taltavik.platform;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.taltavik.engine.GameManager;
import com.taltavik.engine.SelectorCursor;

public class ControllerInputAdapter implements ControllerListener {

	/**
	 * Because it is static, every adapter instance shares this value. While it is still 0 it
	 * counts as "not 1" in the button maps, so button 99 maps to WEAPON on a press.
	 */
	private static int controllerType;					// 0 until an axis event classifies the controller by its name

	private GameApp app;
	/**
	 * Holds the horizontal action that was sent to keyDown and has not yet been released, or
	 * NO_ACTION. The axis handlers and povMoved both read and write it, and likewise
	 * verticalAction.
	 */
	private Action horizontalAction;
	private Action verticalAction;

	public ControllerInputAdapter(GameApp app) {
		this.app = app;
		horizontalAction = Action.NO_ACTION;
		verticalAction = Action.NO_ACTION;
		log("const ");
	}

	/**
	 * Finds the controller by identity, because the true argument makes the comparison by
	 * reference. It returns -1 when the controller is not in the library's list.
	 */
	public int getControllerIndex(Controller controller) {
		return Controllers.getControllers().indexOf(controller, true);
	}

	@Override
	public void connected(Controller controller) {
		log("connected " + controller.getName());
		int index = 0;
		for (Controller c : Controllers.getControllers())
			log("#" + (index++) + ": " + c.getName());
	}

	@Override
	public void disconnected(Controller controller) {
		log("disconnected " + controller.getName());
		int index = 0;
		for (Controller c : Controllers.getControllers())
			log("#" + (index++) + ": " + c.getName());

		// When the last controller is removed, the selector cursor is hidden and
		// GameManager.reservedFlagTwo is cleared.
		if (Controllers.getControllers().size == 0)
		{
			log("No controllers attached");
			SelectorCursor.visible = false;
			GameManager.reservedFlagTwo = false;

		}
	}

	@Override
	public boolean buttonDown(Controller controller, int buttonIndex) {
		log("#" + getControllerIndex(controller) + ", button " + buttonIndex + " down");
		// queried, but the result is not used
		GameApp.instance.platform.isTablet();

		// A result other than NO_ACTION is forwarded as a key press. Returning true marks the
		// event as handled, and unmapped buttons return false.
		Action action = getActionForDesktopAndAndroid(buttonIndex);

		if (action.code != Action.NO_ACTION.code) {
			app.keyDown(action.code);
			return true;
		}

		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonIndex)
	{
		log("#" + getControllerIndex(controller) + ", button " + buttonIndex + "");
		// queried, but the result is not used
		GameApp.instance.platform.isTablet();

		// The release table differs from the press table. On release, 99 always gives WEAPON, and
		// 109 gives Back only when controllerType is not 1, while a press of 109 always gives
		// Back.
		Action action = getActionForButtonRelease(buttonIndex);

		if (action.code != Action.NO_ACTION.code) {
			app.keyUp(action.code);
			return true;
		}
		return false;
	}

	/**
	 * Dead zone of 0.4. For example, 0.7 presses MOVE_FORWARD and stores it, and a later 0.2
	 * releases the stored key. A magnitude of exactly 0.4 matches neither branch, so nothing is
	 * sent and the method returns false. Any value past the threshold sends keyDown again on every
	 * event.
	 */
	private boolean handleHorizontalAxis(float value)
	{
		Action action = Action.NO_ACTION;
		boolean returnValue=false;

		if (Math.abs(value) > 0.4f)
		{
			if (value > 0)
				action = Action.MOVE_FORWARD;
            else
				action = Action.MOVE_BACKWARD;
		}

		// Inside the dead zone, only the held key is released. If nothing is held, the event is
		// not reported as handled.
		if (Math.abs(value) < 0.4f)
		{
			if (horizontalAction != Action.NO_ACTION)
			{
				app.keyUp(horizontalAction.code);
				horizontalAction = Action.NO_ACTION;
				returnValue = true;

			}

		}
		else if (action != Action.NO_ACTION)
		{
			app.keyDown(action.code);
			horizontalAction = action;
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Same scheme as the horizontal axis, but the threshold is 0.9 and negative values mean up.
	 * For example, -0.95 presses ACTION_UP and 0.5 releases whatever vertical key is held.
	 */
	private boolean handleVerticalAxis(float value)
	{
		Action action = Action.NO_ACTION;
		boolean returnValue=false;
		if (Math.abs(value) > 0.9f)
		{
			if (value < 0)
				action = Action.ACTION_UP;
            else
				action = Action.ACTION_DOWN;
		}

		if (Math.abs(value) < 0.9f)
		{
			if (verticalAction != Action.NO_ACTION)
			{
				app.keyUp(verticalAction.code);
				verticalAction = Action.NO_ACTION;
				returnValue = true;
			}

		}
		else if (action != Action.NO_ACTION)
		{
			app.keyDown(action.code);
			verticalAction = action;
			returnValue = true;
		}

		return returnValue;
	}

	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value)
	{
		boolean returnValue=false;
		log("#" + getControllerIndex(controller) + ", axis " + axisCode + ": " + value);
		// queried, but the result is not used
		GameApp.instance.platform.isTablet();


		// The name is lowercased so the substring tests below ignore case. The first test that
		// matches sets controllerType.
		String controllerName = controller.getName().toLowerCase();


		//classify the controller by its name

		if (controllerName.contains(""))
			controllerType = 1;
		else if (controllerName.contains("station") || controllerName.contains("") || controllerName.contains("usb"))
			controllerType = 3;

		else
			controllerType = 2;


		// ---------------------------------------------------------------------------------
		// axis layout depends on the controller type
		// ---------------------------------------------------------------------------------
		switch (axisCode)
		{
		// Axis 0 is always horizontal and axis 1 is always vertical. Axis 2 is vertical for type
		// 3, horizontal for type 2 and ignored for type 1. Axis 3 is horizontal for types 1 and 3
		// and vertical otherwise. Axis 4 is used, as vertical, only for type 1.
		case 0:
            returnValue =handleHorizontalAxis(value);
			break;

		case 1:
            returnValue =handleVerticalAxis(value);
			break;

		case 2:
			if (controllerType != 1)
            {
				if (controllerType == 3)
					returnValue =handleVerticalAxis(value);
				else
					returnValue =handleHorizontalAxis(value);
            }

		    break;

		case 3:
			if (controllerType ==1 || controllerType ==3)
            {
            	returnValue =handleHorizontalAxis(value);
            }
            else
			{
            	returnValue =handleVerticalAxis(value);
			}

            break;

		case 4:
			if (controllerType == 1)
		    {
				returnValue =handleVerticalAxis(value);
		    }
            break;
        default:
                break;
        }

        return returnValue;

    }

    /**
     * Maps the hat's four straight directions to the same actions the axes produce and stores the
     * pressed action in the matching slot. Centre releases whichever slots are held.
     */
    @Override
	public boolean povMoved(Controller controller, int povCode, PovDirection direction)
	{
        log("#" + getControllerIndex(controller) + "" + povCode + ": " + direction);
        // queried, but the result is not used
        GameApp.instance.platform.isTablet();


        Action action = Action.NO_ACTION;



        switch (direction) {
        case center:
        	// Returns false only when neither slot held a key.
        	if (horizontalAction != Action.NO_ACTION) {
                app.keyUp(horizontalAction.code);
                horizontalAction = Action.NO_ACTION;
                // A pad moved up, then sideways, holds both keys: centring releases both.
                if (verticalAction == Action.NO_ACTION)
                    return true;
            }
            if (verticalAction != Action.NO_ACTION) {
                app.keyUp(verticalAction.code);
                verticalAction = Action.NO_ACTION;
                return true;
            }
            break;

        case north:
            action = Action.ACTION_UP;
            break;

        case south:
            action = Action.ACTION_DOWN;
            break;

        case east:
            action = Action.MOVE_FORWARD;
            break;

        case west:
            action = Action.MOVE_BACKWARD;
            break;

        // Diagonal directions fall through here, so they press nothing and leave any held keys as
        // they are.
        default:
            break;
		}

		// Recording the action in its slot lets a later centre event send the matching keyUp.
		if (action != Action.NO_ACTION)
		{
			if (action == Action.ACTION_UP || action == Action.ACTION_DOWN) {
                verticalAction = action;
            } else {
                horizontalAction = action;
            }
            app.keyDown(action.code);
            return true;
        }
		return false;
    }

	/**
	 * Sliders are only logged, and returning false leaves the event unhandled.
	 */
	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
		log("#" + getControllerIndex(controller) + ", x slider " + sliderCode + ": " + value);
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
		log("#" + getControllerIndex(controller) + ", y slider " + sliderCode + ": " + value);
		return false;
	}

	/**
	 * Accelerometer input is ignored.
	 */
	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
		return false;
	}

	// ---------------------------------------------------------------------------------
	// Button mapping for presses
	// ---------------------------------------------------------------------------------

    private Action getActionForDesktopAndAndroid(int buttonIndex)
    {
		// Indices 0 and 196 select only while the cursor is visible. Indices 96 and 190 jump when
		// the cursor is hidden and select when it is shown. Unlisted indices stay NO_ACTION.
		Action action = Action.NO_ACTION;
		switch (buttonIndex)
		{
		case 0:
			if (SelectorCursor.visible)
				action = Action.SELECT;
			break;

		case 1:
		case 97:
		case 189:
			action = Action.JUMP;
			break;

		case  2:
		case  3:
		case  100:
		case  188:
		case  191:
			action = Action.WEAPON;
			break;

		case 6:
		case 109:
		case 197:
			action = Action.Back;
			break;

		case 96:
		case 190:
			if (!SelectorCursor.visible)
				action = Action.JUMP;
			else
				action = Action.SELECT;
			break;

		// Only controllers that are not classified as type 1 fire a weapon with this button.
		case 99:

				if (controllerType != 1)
					action = Action.WEAPON;

			break;


		case 196:
			if (SelectorCursor.visible)
				action = Action.SELECT;
			break;
		}

		return action;
	}

	// ---------------------------------------------------------------------------------
	// Button mapping for releases
	// ---------------------------------------------------------------------------------

	private Action getActionForButtonRelease(int buttonIndex) {
		Action action = Action.NO_ACTION;
		// This switch mirrors the press table, so each press sends a matching keyUp for the same
		// action. The exceptions are indices 99 and 109.
		switch (buttonIndex)
		{
			case 0:
				if (SelectorCursor.visible)
					action = Action.SELECT;
				break;

			case 1:
			case 97:
			case 189:
				action = Action.JUMP;
				break;


			case 2:
			case 3:
			case 99:
			case 100:
			case 188:
			case 191:
				action = Action.WEAPON;
				break;


			case 6:
			case 197:
				action = Action.Back;
				break;


			case 96:
			case 190:
				if (!SelectorCursor.visible)
					action = Action.JUMP;
				else
					action = Action.SELECT;
				break;


			case 109:
				if (controllerType != 1)
					action = Action.Back;
				break;


			case 196:
				if (SelectorCursor.visible)
					action = Action.SELECT;
				break;

			default:
				break;
		}

		return action;
	}

	/**
	 * Every adapter message goes to Log2 with a shared prefix, so the output can be filtered.
	 */
	private static void log(String message) {
		Log2.info("GDXControllerAdapter >>> " + message);
	}

}
