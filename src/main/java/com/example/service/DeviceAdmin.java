package com.example.service;

/**
 * The device admin that AppUninstallPreventActivity asks the system to activate: while it is
 * active the app cannot be uninstalled. Its policies are in res/xml/device_admin.xml.
 */
public class DeviceAdmin extends android.app.admin.DeviceAdminReceiver {
}
