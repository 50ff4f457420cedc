/*
 * Tracks from connectivity broadcasts whether the device is on Wi-Fi, on another network or
 * offline. The status is a static field that starts at NOT_CONNECTED. It changes only after
 * registerReceiver has been called on the shared instance and a broadcast arrives. The query
 * methods just read that field.
 */
package com.brilalor.todo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilalor.todo.core.common.NetworkStatus;
import com.brilalor.todo.main.YushuApplication;

public class NetworkMonitor {

  /**
   * Static, so every instance and caller sees the same status.
   */
  private static NetworkStatus currentNetworkStatus = NetworkStatus.NOT_CONNECTED;

  private static NetworkMonitor sharedInstance;

  /*
   * 获取网络状态改变广播
   */
  private BroadcastReceiver connectivityChanged = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      ConnectivityManager cm = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm == null) {
        return;
      }
      NetworkInfo info = cm.getActiveNetworkInfo();
      // A null active network means offline; any type other than Wi-Fi or WiMAX, mobile or
      // Ethernet for example, is treated as data.
      if (info != null) {
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI ||type == ConnectivityManager.TYPE_WIMAX) {
          wifiConnected();
        } else {
          dataConnected();
        }
      } else {
        networkDisconnected();
      }
    }
  };

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized NetworkMonitor get() {
    if (sharedInstance == null) {
      sharedInstance = new NetworkMonitor();
    }
    return sharedInstance;
  }

  public void dataConnected() {
    Logger.log("dataConnected");
    currentNetworkStatus = NetworkStatus.DATA_CONNECTED;
  }

  public boolean isNetworkConnected() {
    return currentNetworkStatus == NetworkStatus.WIFI_CONNECTED
        || currentNetworkStatus == NetworkStatus.DATA_CONNECTED;
  }

  public boolean isWiFiConnected() {
    return currentNetworkStatus == NetworkStatus.WIFI_CONNECTED;
  }

  public void networkDisconnected() {
    Logger.log("networkDisconnected");
    currentNetworkStatus = NetworkStatus.NOT_CONNECTED;
  }

  public void registerReceiver() {
    Context context = YushuApplication.getSharedContext();
    // Android delivers the current sticky connectivity broadcast right after registration, so the
    // status is set soon after this call.
    context.registerReceiver(connectivityChanged, new IntentFilter(
        ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public void wifiConnected() {
    Logger.log("wifiConnected");
    currentNetworkStatus = NetworkStatus.WIFI_CONNECTED;
  }

  public NetworkStatus getCurrentNetworkStatus() {
    return currentNetworkStatus;
  }
}
