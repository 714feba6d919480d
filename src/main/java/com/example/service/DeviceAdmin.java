package com.example.service;

// TODO #7
public class DeviceAdmin extends android.app.admin.DeviceAdminReceiver {
}
