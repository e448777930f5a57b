/*
 * Declares an empty class whose instances carry no data at all.
 */
package com.ralsaza.video.model.event;

public class WifiNotifyData {

}
