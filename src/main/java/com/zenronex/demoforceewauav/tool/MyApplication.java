/*
 * Holds app-wide shared state on the Application object: the Bluetooth socket, a byte list, three
 * file writers, custom waypoint altitudes and one subframe byte. Other components store and fetch
 * these through plain setters and getters, and only the single subframe byte is read and written
 * under a lock.
 */
package com.zenronex.demoforceewauav.tool;

import android.app.Application;
import android.bluetooth.BluetoothSocket;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    private BluetoothSocket socket;
    private LinkedList<Byte> subframeByteList;
    private Byte subframeByte;
    // 保护 subframeByte 的读写
    private final Object subframeLock = new Object();
    private FileWriter fileWriter,upAndDownWriter,timesWriter;
    /**
     * Starts as an empty list, so the getter returns a non-null list until a caller passes null to
     * the setter.
     */
    private List<Integer> waypointAltByCustomList = new ArrayList<>();
    @Override
    public void onCreate() {
        super.onCreate();
    }
    // 获取蓝牙连接
    public BluetoothSocket getSocket() {
        return socket;
    }
    // 存放蓝牙连接，传入 null 时关闭并清除当前连接
    public void setSocket(BluetoothSocket socket) {
        // Null means disconnect: the current socket is closed, then cleared. If close throws
        // IOException, the field keeps the old socket. A non-null value replaces the field without
        // closing the previous one.
        if (socket == null) {
            try {
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            this.socket = socket;
        }
    }

    public void setSubframeByteList(LinkedList<Byte> subframeByteList) {
        this.subframeByteList = subframeByteList;
    }

    /**
     * Returns the stored list itself, so every caller shares and changes the same instance.
     */
    public LinkedList<Byte> getSubframeByteList() {
        return subframeByteList;
    }

    public void setFileWiter(FileWriter fileWriter) {
        this.fileWriter = fileWriter;
    }

    public FileWriter getFileWriter() {
        return fileWriter;
    }
    // 设置自定义航线中关键节点高度
    public void setWaypointAltByCustomList(List<Integer> waypointAltByCustomList) {
        this.waypointAltByCustomList = waypointAltByCustomList;
    }
    // 获取自定义航线中关键节点高度
    public List<Integer> getWaypointAltByCustomList() {
        return waypointAltByCustomList;
    }
    // 存放抖动数值文件写入器
    public void setUpAndDownWriter(FileWriter upAndDownWriter) {
        this.upAndDownWriter = upAndDownWriter;
    }
    // 获取抖动数值文件写入器
    public FileWriter getUpAndDownWriter() {
        return upAndDownWriter;
    }

    public void setTimeWriter(FileWriter timeWriter) {
        this.timesWriter = timeWriter;
    }

    public FileWriter getTimeWriter() {
        return timesWriter;
    }

    public void setSubframeByte(byte b) {
        // This lock covers only this one byte field; the list and the writers get no locking here.
        synchronized (subframeLock){
            this.subframeByte = b;
        }
    };
    public byte getSubframeByte() {
        synchronized (subframeLock){
            return this.subframeByte;
        }
    };
}
