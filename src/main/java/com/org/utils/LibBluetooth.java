/*
 * Lazily caches the default Bluetooth adapter, with its address and name, in static fields and
 * wraps enabling, discoverability and discovery on it. init fills the cache once; every other
 * method calls it first and logs rather than throws on failure. On a device with no adapter the
 * fields stay null, so the getters return null and retry init on each call.
 */
package com.org.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
* @ Lib Bluetooth Class wraps the default Bluetooth adapter
* @ All function are screen independent and can be used directly
 * just calling the Static Function with Class Name
*/

public class LibBluetooth {

	// Static Class variable declaration start here
    private static final String LOG_CLASS = "LibBluetooth";
    /**
     * Filled once by init; holds "" if reading the value threw.
     */
    private static String BLUETOOTH_ADDRESS = null;
    private static String BLUETOOTH_NAME = null;
    
	// Static Bluetooth variable declaration start here
	public static BluetoothAdapter bluetoothAdapter;    
    
    
    public static void init(){
    	
    	String LOG_FUNCTION = "init";
    	
    	// Only the first call that finds an adapter does any work; the nested calls made through
    	// getBTAddress and getBTName see the adapter already set and return at once, which ends
    	// the recursion.
    	if(bluetoothAdapter == null){

        	try {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// getBTAddress and getBTName call init again, so only continue with an adapter
				if(bluetoothAdapter != null){
					BLUETOOTH_ADDRESS = getBTAddress();
					BLUETOOTH_NAME = getBTName();
				}
			} 
        	catch (Exception e) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			}
    	}
    }
    
    public static String getBluetoothAddress(){
    	
    	// init does nothing once the adapter is set, so this retry only has an effect while no
    	// adapter has been found.
    	if(BLUETOOTH_ADDRESS == null){
    		init();
    	}
    	
    	return BLUETOOTH_ADDRESS;
    }
    
    public static String getBluetoothName(){
    	
    	if(BLUETOOTH_NAME == null){
    		init();
    	}
    	
    	return BLUETOOTH_NAME;
    }   
    
    public static void setBluetoothEnable(){
    	
    	String LOG_FUNCTION = "setBluetoothEnable";
    	
    	try {
    		
			init();
			
			// With no adapter this line throws NullPointerException, which the catch logs; enable
			// is asked for only when the adapter is off.
			if(!bluetoothAdapter.isEnabled())
			{
				bluetoothAdapter.enable();
			}
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
    }

    public static void setBluetoothDiscoverable(Context context){
    	
    	String LOG_FUNCTION = "setBluetoothDiscoverable";
    	
    	try {
    		
			init();

			setBluetoothEnable();
			
		    // Requests 300 seconds of discoverability only when the adapter is not already
		    // connectable and discoverable, using the context to start that system request.
		    if(bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE){
			
		    	Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);	
		    	discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		    	context.startActivity(discoverableIntent);
		    } 
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
    }    
    
    public static void startBluetoothDiscovery(){
    	
    	String LOG_FUNCTION = "startBluetoothDiscovery";
    	
    	try {
    		
			init();
			bluetoothAdapter.startDiscovery();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
    }    

    public static void cancelBluetoothDiscovery(){
    	
    	String LOG_FUNCTION = "cancelBluetoothDiscovery";
    	
    	try {
    		
			init();
			bluetoothAdapter.cancelDiscovery();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
    }     
    
    
    private static String getBTAddress(){
    	
    	String LOG_FUNCTION = "getBTAddress";
    	
        String btAddress = "";
        
        try
        {
    		init();
    		// When reading the address throws, the "" set above is returned, so callers get an
    		// empty string rather than null.
    		btAddress = bluetoothAdapter.getAddress();
    		
    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Bluetooth Address = [" + btAddress + "]");
        }
        catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		} 
        
        return btAddress;

    }    
    
    
    private static String getBTName(){
    	
    	String LOG_FUNCTION = "getBTName";
    	
        String btName = "";
        
        try
        {
    		init();
    		btName = bluetoothAdapter.getName();
        
    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Bluetooth Name = [" + btName + "]");
        }
        catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		} 
        
        return btName;
    }      
}
