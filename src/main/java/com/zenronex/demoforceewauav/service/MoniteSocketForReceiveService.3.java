package com.zenronex.demoforceewauav.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.zenronex.demoforceewauav.tool.Tool;
import java.util.List;
import java.util.UUID;

import org.videolan.libvlc.VLCApplication;

public class MoniteSocketForReceiveService extends Service{

	private byte[] receivedPacket = new byte[47];
	private byte[] tmpPacket = new byte[20];
	private int count = 0;
	private int parsereceiveCount = 0;
	private boolean isHeadOfPacketFound = false;		// packet head (0xbe 0xa0) found flag
	private boolean isLastBE = false;                	// last byte received was 0xbe

	private boolean isBluetoothDeviceChanged =false;  	// bluetooth device changed
	private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String bleAddressStr;
    private BluetoothDevice bluetoothDevice;
  
	private byte[] crcBytes = new byte[2];
	private byte subframeByteSend;             			// send subframe byte value
	private SharedPreferences sharedPreferencesForBleAddress;
	private VLCApplication vlcApplication;			

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
    
	/*************BLE*******************/
    
    public boolean connectBleDevice(){
    	//For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
        bluetoothManager =(BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        
        sharedPreferencesForBleAddress = getSharedPreferences("sharedpreferencesforble", Context.MODE_PRIVATE); 
		bleAddressStr = sharedPreferencesForBleAddress.getString("addressforble","");
		
        bluetoothAdapter = bluetoothManager.getAdapter();
        
        // A new GATT client is created only when the device changed or none exists. Otherwise the
        // existing client reconnects.
        if(isBluetoothDeviceChanged || bluetoothGatt==null){
        	bluetoothDevice = bluetoothAdapter.getRemoteDevice(bleAddressStr);
        	if(bluetoothDevice==null){
        		return false;
        	}else{
        		// autoConnect false makes a direct attempt. True means only that the request was
        		// issued, and the outcome arrives through mGattCallback.
        		bluetoothGatt = bluetoothDevice.connectGatt(this, false, mGattCallback);
        		return true;
        	}	
        }else{
        	return bluetoothGatt.connect();
        }
       
    }
    
    private void closeBluetoothGatt(){
    	if(bluetoothGatt!=null){
    		bluetoothGatt.close();
    		// Nulling the field makes the next connectBleDevice create a fresh client.
    		bluetoothGatt=null;
    	}
    }
    
    public List<BluetoothGattService> getSupportedGattServices() {
        // This returns null until connectBleDevice has created a client.
        if (bluetoothGatt == null) return null;

        return bluetoothGatt.getServices();
    }
    
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.writeCharacteristic(characteristic);
    }
    
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.readCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        
        // 0x2902 is the standard Client Characteristic Configuration descriptor.
        // setCharacteristicNotification only enables delivery locally, and the peer sends
        // notifications only after this descriptor is written.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

        if(enabled){
        	 if(descriptor != null)
             {
        		 descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
             }
        }else{
        	 if(descriptor != null)
             {
        		 descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
             }
        }
        
        // With no descriptor, only the local notification setting changes.
        if (bluetoothAdapter == null || bluetoothGatt == null || descriptor==null) {
            return;
        }
      
        bluetoothGatt.writeDescriptor(descriptor);
        
    }
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
    
    /**
     * receive packet port for ble
     */
    private void receivePacketForBle(int len){
    	
    	// This reassembles 47-byte packets from chunks of len bytes (at most 20) placed in
    	// tmpPacket. count is the number of bytes stored so far.
    	if(count<47){
			if(isHeadOfPacketFound){  // if isHeadOfPacketFound is true, receive normal, and the last byte received maybe 0xbe or not.
				if(count+len<47){
					for(int i=0;i<len;i++){
						receivedPacket[count+i] = tmpPacket[i];
					}
					count += len;
					return;
				}
				
				if(count+len==47){  // the right packet form

					for(int i=0;i<len;i++){
						receivedPacket[count+i] = tmpPacket[i];
					}
					count += len;
				}else if(count+len>47){ // the packet has redundancy data behind
					
					// Bytes beyond the 47th are dropped, not kept for the next packet. For
					// example, with count 40 and len 20, 7 bytes are copied and the other 13 are
					// discarded.
					for(int i=0;i<len;i++){
						receivedPacket[count] = tmpPacket[i];
						count++;
						if(count==47){
							break;
						}
					}
				}
				checkReceivedPacket(receivedPacket);  //is the right packet,check it
				isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
				isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
				count = 0; 
				// Both buffers are replaced after every complete packet, so any writer must go
				// through the field rather than a kept array reference.
				tmpPacket = new byte[20];
				receivedPacket = new byte[47];
				return;
			}else{
				if(isLastBE){  // if isHeadOfPacketFound is false,is head of a new packet, the last data possible is 0xbe
					if(len==1){  // the len is 1, receive the last byte 0xbe or 0xa0
						if(tmpPacket[0]==(byte)0xa0){
							isHeadOfPacketFound = true;
							receivedPacket[count] = tmpPacket[0];
							count++;
						}else if(tmpPacket[0]==(byte)0xbe){
							isLastBE = true;
						}
					}else{  // the len >=2
						if(tmpPacket[0]==(byte)0xa0){   // the packet right start
							isHeadOfPacketFound = true;
							for(int i=0;i<len;i++){
								receivedPacket[count] = tmpPacket[i];
								count++;
								if(count==47){
									break;
								}
							}
							
							if(count==47){
								checkReceivedPacket(receivedPacket);
								isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
								isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
								count = 0; 
								tmpPacket = new byte[20];
								receivedPacket = new byte[47];
							}
							
							return;
						}else if(tmpPacket[0]==(byte)0xbe) {
							isLastBE = true;
							if(tmpPacket[1]==(byte)0xa0){   // the packet right start
								isHeadOfPacketFound = true;
								
								for(int i=1;i<len;i++){
									receivedPacket[count] = tmpPacket[i];
									count++;
									if(count==47){
										break;
									}
								}
								
								if(count==47){
									checkReceivedPacket(receivedPacket);
									isLastBE = false;             // process the data,so isLastBE =false
									isHeadOfPacketFound = false;  // in this branch mean is a complete packet,so next data will receive is the head of packet
									count = 0; 
									tmpPacket = new byte[20];
									receivedPacket = new byte[47];
								}
								
								return;
							}	
						}	
					}	
				}else{
					// A single byte other than 0xbe, arriving outside a packet, is ignored.
					if(len==1){   // receive just 1 byte
						if(tmpPacket[0]==(byte)0xbe){
							isLastBE = true;
							receivedPacket[count] = tmpPacket[0];
							count++;
						}else{
							isLastBE = false;
						}
					}else{
						for(int i=0;i<len;i++){
							// Once the head is found inside this chunk, the chunk's remaining
							// bytes go straight into the packet.
							if(isHeadOfPacketFound){
								if(count<47){
									receivedPacket[count] = tmpPacket[i];
									count++;
								}else{  // the packet has redundancy data behind
									if(count==47){
										checkReceivedPacket(receivedPacket);
										isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
										isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
										count = 0; 
										tmpPacket = new byte[20];
										receivedPacket = new byte[47];
										break;
									}
									continue;
								}
								if(count==47){
									checkReceivedPacket(receivedPacket);
									isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
									isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
									count = 0; 
									tmpPacket = new byte[20];
									receivedPacket = new byte[47];
									break;
								}
							}else{
								// This scans the chunk for the 0xbe 0xa0 head. If 0xbe is the
								// chunk's last byte, isLastBE stays true, so the next chunk's
								// first byte can complete the head in the isLastBE branch.
								if(tmpPacket[i]==(byte)0xbe){
									isLastBE = true;
									receivedPacket[count] = tmpPacket[i];
									count++;
									if(i!=len-1){
										if(tmpPacket[i+1]==(byte)0xa0){
											isHeadOfPacketFound = true;
											receivedPacket[count] = tmpPacket[i+1];
											count++;
											i++;
										}else{
											// When 0xbe is not followed by 0xa0, resetting count
											// discards the stored 0xbe.
											isLastBE = false;
											count = 0;
										}
									}
								}
							}
						}
					}
				}
				return;
			}
    	}else{
    		// This flushes a packet left full by an earlier call.
    		if(count==47){
				checkReceivedPacket(receivedPacket);
				isLastBE = false;             // this is the last data and it's not 0xbe , so isLastBE =false
				isHeadOfPacketFound = false;  // in this branch mean is a complete packet received ,so next data will receive it's the head of packet
				count = 0; 
				tmpPacket = new byte[20];
				receivedPacket = new byte[47];
			}
    		return;
    	}
    	
    }

    /**
     * check packet
     * @param checkPacketBytes
     */
    private void checkReceivedPacket(byte[] checkPacketBytes){
		crcBytes = Tool.getBytesFromChar(Tool.CalculateCrc16(checkPacketBytes, 47));
		// The CRC runs over all 47 bytes, and a zero result is the only case treated as an intact
		// packet.
		if(crcBytes[0]==(byte)0 && crcBytes[1]==(byte)0){  // right packet
			subframeByteSend = vlcApplication.getSubframeByte();
			// Byte 36 carries the subframe. A packet is parsed only when it echoes the subframe
			// byte last sent.
			if(subframeByteSend == checkPacketBytes[36]){
				//test subframe
				parsereceiveCount++;
				//subframes 0xd0-0xd4, 0xda and 0xdb leave the subframe flag unchanged
				if(checkPacketBytes[36]!=(byte)0xd0 && checkPacketBytes[36]!=(byte)0xd1 && checkPacketBytes[36]!=(byte)0xd2 && checkPacketBytes[36]!=(byte)0xd3
					&& checkPacketBytes[36]!=(byte)0xd4 && checkPacketBytes[36]!=(byte)0xda && checkPacketBytes[36]!=(byte)0xdb){
					
					// Flag 0 and the received subframe are recorded only for subframes outside the
					// listed set.
					vlcApplication.setSubframeFlag(0);
					vlcApplication.setReceivedSubframeByte(checkPacketBytes[36]);
				}
				
				parsePacketData(checkPacketBytes);
			}else{
				//loss subframe front
				
				vlcApplication.setSubframeFlag(1);
				// On a subframe mismatch the packet is not parsed, and flag 1 is set.
				vlcApplication.setReceivedSubframeByte(checkPacketBytes[36]);
			}
		}else{
			//loss subframe front
			
			vlcApplication.setSubframeFlag(1);
			// A packet that fails the CRC still reports its byte 36 along with flag 1.
			vlcApplication.setReceivedSubframeByte(checkPacketBytes[36]);
		}
	
    }
	
}
