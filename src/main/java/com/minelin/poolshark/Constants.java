/*
 * Integer codes that identify message kinds, and string keys under which their data is stored.
 */
package com.minelin.poolshark;

public interface Constants {

    // Handler message types
    
    int MESSAGE_STATE_CHANGE = 1;
    int MESSAGE_READ = 2;
    int MESSAGE_WRITE = 3;
    int MESSAGE_DEVICE_NAME = 4;
    int MESSAGE_TOAST = 5;

    // Message data keys
    
    String DEVICE_NAME = "device_name";
    String TOAST = "toast";

}
