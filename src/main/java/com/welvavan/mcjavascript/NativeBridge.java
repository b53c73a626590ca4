/*
 * Forwards script-level object operations to the native SDK, choosing between an int-handle API
 * and a long-handle API from the current load mode. Every method reads the mode from
 * SystemOperations on each call. Load mode 0 uses the int calls; load modes 1, 2, 3 and 5, or a JS
 * mode of 1, use the Long variants; any other combination skips the native call. Handles are
 * converted with ConvertUtils to int or long according to the mode at call time. All methods
 * except createNativeObject catch every Exception, so a failed call returns 0 or does nothing;
 * only setPosition3 and setVelocityY log the failure.
 */
package com.welvavan.mcjavascript;

import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.dtlib.ConvertUtils;
import com.welvavan.mcsdk.dtlib.SystemOperations;
import com.welvavan.mcsdk.log.Logger;

public class NativeBridge
{
    /**
     * Returns an Integer handle in load mode 0, a Long handle in the long modes, and Integer 0
     * otherwise. The double arguments are narrowed to float, so 0.1 reaches native code as the
     * nearest float.
     */
    public static Object createNativeObject(double kind, double level, double global, int type, String name)
    {
        Object obj = null;
        // A name that DTSDKManagerEx.isEmptyName reports as empty is passed to native code as
        // null.
        if (DTSDKManagerEx.isEmptyName(name) == true)
        {
            name = null;
        }
        // Load mode 0 is checked first, so a JS mode of 1 selects the long API only when the load
        // mode is not 0.
        if (SystemOperations.getInstance().getLoadResMode() == 0)
        {
            obj = Integer.valueOf(DTSDKManagerEx.createObject((float) kind, (float) level, (float) global, type, name));
        }
        else if (SystemOperations.getInstance().getLoadResMode() == 1
                || SystemOperations.getInstance().getLoadResMode() == 2
                || SystemOperations.getInstance().getLoadResMode() == 3
                || SystemOperations.getInstance().getLoadResMode() == 5
                || SystemOperations.getInstance().getJsMode() == 1)
        {
            obj = Long.valueOf(DTSDKManagerEx.createObjectLong((float) kind, (float) level, (float) global, type, name));
        }
        else
        {
            // Integer 0 is returned when no mode matches, so callers still get a Number back.
            obj = Integer.valueOf(0);
        }
        return obj;
    }

    /**
     * Reads the first value at the pointer that DTSDKManagerEx reports as current. The result
     * stays 0 when no mode matches or the native read throws.
     */
    public static double getNativeValueA(Object ptr)
    {
        double param = 0;
        try
        {
            if (ptr != null && ptr instanceof Number == false)
            {
            }
            // The mode is read again from the singleton for each comparison instead of being
            // cached once.
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                // Each reader is paired with the current-pointer getter of the same width: int
                // with int, long with long.
                param = DTSDKManagerEx.readFirstValue(DTSDKManagerEx.getCurrentPointer());
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                param = DTSDKManagerEx.readFirstValueLong(DTSDKManagerEx.getCurrentPointerLong());
            }
        }
        catch (Exception ex)
        {
        }
        return param;
    }

    /**
     * Works like getNativeValueA but reads the second value at the current pointer.
     */
    public static double getNativeValueB(Object ptr)
    {
        double param = 0;
        try
        {
            if (ptr != null && ptr instanceof Number == false)
            {
            }
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                param = DTSDKManagerEx.readSecondValue(DTSDKManagerEx.getCurrentPointer());
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                param = DTSDKManagerEx.readSecondValueLong(DTSDKManagerEx.getCurrentPointerLong());
            }
        }
        catch (Exception ex)
        {
        }
        return param;
    }

    /**
     * Links two handles in native code. Both are converted to the same width, chosen by the
     * current mode, and a failed conversion or native call is ignored without logging.
     */
    public static void linkObjects(Object ptr1, Object ptr2)
    {
        try
        {
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                DTSDKManagerEx.linkObjects(ConvertUtils.toInt(ptr1), ConvertUtils.toInt(ptr2));
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                DTSDKManagerEx.linkObjectsLong(ConvertUtils.toLong(ptr1), ConvertUtils.toLong(ptr2));
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Coordinates are narrowed to float before the native call, so large doubles lose precision;
     * for example, 16777217.0 becomes 16777216.0f.
     */
    public static void setPosition3(Object obj, double x, double y, double z)
    {
        try
        {
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                DTSDKManagerEx.setPosition(ConvertUtils.toInt(obj), (float) x, (float) y, (float) z);
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                DTSDKManagerEx.setPositionLong(ConvertUtils.toLong(obj), (float) x, (float) y, (float) z);
            }
        }
        catch (Exception ex)
        {
            // Logs at verbose level with the literal tag "TAG", then returns without rethrowing.
            Logger.verbose("TAG", "DTPrint setPositionEx Error！---");
        }
    }

    /**
     * Sets a 3D direction through the same mode dispatch as setPosition3, but errors are dropped
     * without logging.
     */
    public static void setDirection3(Object obj, double x, double y, double z)
    {
        try
        {
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                DTSDKManagerEx.setDirection(ConvertUtils.toInt(obj), (float) x, (float) y, (float) z);
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                DTSDKManagerEx.setDirectionLong(ConvertUtils.toLong(obj), (float) x, (float) y, (float) z);
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Two-coordinate form of setPosition3, calling the SDK's setPosition2 variants; failures are
     * not logged.
     */
    public static void setPosition2(Object obj, double x, double y)
    {
        try
        {
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                DTSDKManagerEx.setPosition2(ConvertUtils.toInt(obj), (float) x, (float) y);
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                DTSDKManagerEx.setPosition2Long(ConvertUtils.toLong(obj), (float) x, (float) y);
            }
        }
        catch (Exception ex)
        {
        }
    }

    // The last argument selects the axis: 0 = x, 1 = y, 2 = z
    public static void setVelocityX(Object obj, double param)
    {
        try
        {
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                // Each call sends a single component, so setting a full velocity takes three
                // calls: setVelocityX, setVelocityY and setVelocityZ.
                DTSDKManagerEx.setVelocity(ConvertUtils.toInt(obj), (float) param, 0);
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                DTSDKManagerEx.setVelocityLong(ConvertUtils.toLong(obj), (float) param, 0);
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Uses axis index 1; unlike the X and Z setters, this one logs a failure at verbose level.
     */
    public static void setVelocityY(Object obj, double param)
    {
        try
        {
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                DTSDKManagerEx.setVelocity(ConvertUtils.toInt(obj), (float) param, 1);
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                DTSDKManagerEx.setVelocityLong(ConvertUtils.toLong(obj), (float) param, 1);
            }
        }
        catch (Exception ex)
        {
            Logger.verbose("TAG", "DTPrint setVelY dtNativeSetVel_V0110 Error ...");
        }
    }

    /**
     * Uses axis index 2; exceptions are dropped without logging.
     */
    public static void setVelocityZ(Object obj, double param)
    {
        try
        {
            if (SystemOperations.getInstance().getLoadResMode() == 0)
            {
                DTSDKManagerEx.setVelocity(ConvertUtils.toInt(obj), (float) param, 2);
            }
            else if (SystemOperations.getInstance().getLoadResMode() == 1
                    || SystemOperations.getInstance().getLoadResMode() == 2
                    || SystemOperations.getInstance().getLoadResMode() == 3
                    || SystemOperations.getInstance().getLoadResMode() == 5
                    || SystemOperations.getInstance().getJsMode() == 1)
            {
                DTSDKManagerEx.setVelocityLong(ConvertUtils.toLong(obj), (float) param, 2);
            }
        }
        catch (Exception ex)
        {
        }
    }
}
