/*
 * Finds devices on the local network over UDP. Scan opens a socket bound to port 5570 and starts a
 * receive thread. It then runs a timer that sends the fixed request packet to the given address
 * five times, 200 ms apart, and stops everything on the seventh tick. The receive thread adds each
 * distinct device ID, its sender IP and its raw packet to three parallel lists. Callers poll
 * Is_Scan_Over and then read the lists. Close stops a scan early; it and the timer's stop step
 * lock on this object so they do not both tear down the socket and timer.
 */
package com.zenronex.demoforceewauav.entity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CW_Device_Scan {
	protected static final String TAG = "CW_Device_Scan";
	private int scan_port = 5570;
	private DatagramSocket udp_Socket_Scan = null;

	private DatagramPacket BoardCast_data;
	private byte[] Boardcast = { 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 42, 0 };
	private Timer timer = null;
	private TimerTask task;
	private int count = 0;
	private boolean scan_over = false;
	/**
	 * These three lists are kept in step: index k in devices_info, devices_id and devices_ip
	 * always refers to the same device.
	 */
	private ArrayList<byte[]> devices_info = new ArrayList<byte[]>();
	private ArrayList<String> devices_id = new ArrayList<String>();
	private ArrayList<String> devices_ip = new ArrayList<String>();
	/**
	 * Volatile because the timer thread and the caller set it while the receive thread reads it on
	 * every loop pass.
	 */
	private volatile boolean is_recv_stop = false;
	private Thread recv_thread = null;

	public void Scan(String scan_ip) {
		// If a previous timer is still running, no new one is created below; resetting count to
		// zero makes that running task start its five sends and seven-tick countdown again.
		count = 0;
		ScanSocketStart();
		scan_over = false;
		devices_ip.clear();
		devices_id.clear();
		devices_info.clear();

		BoardCast_data = new DatagramPacket(Boardcast, Boardcast.length);
		try {
			BoardCast_data.setAddress(InetAddress.getByName(scan_ip));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		BoardCast_data.setPort(scan_port);

		if (timer == null) {
			timer = new Timer();
			task = new TimerTask() {

				@Override
				public void run() {
					// 前5次发送广播,第7次结束扫描
					if (count < 5) {
						try {
							if (udp_Socket_Scan != null) {
								udp_Socket_Scan.send(BoardCast_data);
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					count++;
					if (count >= 7) {

						scan_over = true;
						synchronized (CW_Device_Scan.this) {
							if (timer != null) {
								timer.cancel();
								timer = null;
								task.cancel();
								task = null;
							}
							if (udp_Socket_Scan != null) {
								// The flag is set before the socket closes, so the receive call
								// that the close interrupts makes the loop exit rather than spin
								// on a null socket.
								is_recv_stop = true;
								udp_Socket_Scan.close();
								udp_Socket_Scan = null;
							}
						}

					}
				}
			};
			timer.schedule(task, 0, 200);
		}

	}

	public boolean Is_Scan_Over() {
		return scan_over;
	}

	/**
	 * Returns the live list that the receive thread appends to, not a copy; it is complete only
	 * once Is_Scan_Over is true.
	 */
	public ArrayList<byte[]> Get_Scan_Info() {
		return devices_info;
	}

	public ArrayList<String> Get_Scan_Id() {
		return devices_id;
	}

	public ArrayList<String> Get_Scan_Ip() {
		return devices_ip;
	}

	/**
	 * 初始化网络通信
	 * 
	 * */
	private boolean ScanSocketStart() {
		boolean is_ok = true;
		// Waits for the old receive thread to finish before clearing the stop flag, so that thread
		// cannot miss the stop signal and keep running next to the new one.
		if (recv_thread != null && recv_thread.isAlive()) {
			is_recv_stop = true;
			try {
				recv_thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		is_recv_stop = false;
		try {
			if (udp_Socket_Scan == null) {
				// 创建通信
				udp_Socket_Scan = new DatagramSocket(null);
				// Address reuse must be set before bind to take effect, which is why the socket is
				// created unbound.
				udp_Socket_Scan.setReuseAddress(true);
				// bind
				udp_Socket_Scan.bind(new InetSocketAddress(scan_port));
			}
			// 设置等待时间
			udp_Socket_Scan.setSoTimeout(20);
			// 启动接收线程
			recv_thread = new Thread(new UdpRecvThread());
			recv_thread.start();

		} catch (Exception ex) {
			// 异常
			ex.printStackTrace();
			is_ok = false;
		}

		return is_ok;
	}

	/**
	 * socket 线程运行
	 * */
	public class UdpRecvThread implements Runnable {

		@Override
		public void run() {
			while (!is_recv_stop) {
				// A new buffer each pass means a stored packet copy is never overwritten by the
				// next receive.
				byte[] RecvBuf = new byte[2000];
				DatagramPacket RecvPacket = new DatagramPacket(RecvBuf,
						RecvBuf.length);
				try {

					udp_Socket_Scan.receive(RecvPacket);

				} catch (Exception e) {
				}
				int Recv_len = RecvPacket.getLength();

				// Packets shorter than 19 bytes cannot hold an ID. A length of exactly 2000 fills
				// the buffer, so the loop treats it as possibly cut short and skips it.
				if (Recv_len > 18 && Recv_len != 2000) {
					if (RecvBuf[0] == 0 && RecvBuf[1] == -128
							&& RecvBuf[2] == 0 && RecvBuf[3] == 1) {
						// 设备ID从第19字节开始,以0结尾
						for (int i = 19; i < RecvBuf.length; i++) {
							// The ID runs from byte 19 up to the first zero byte. For example,
							// nonzero bytes at 19 to 24 followed by a zero at 25 give a 6-byte ID.
							// If no zero follows, the packet is ignored.
							if (RecvBuf[i] == 0) {
								String DeviceIp = RecvPacket.getAddress()
										.toString().replace("/", "");
								String DeviceId = new String(RecvBuf, 19,
										(i - 19));

								if (devices_id.size() == 0) {
									devices_id.add(DeviceId);
									devices_ip.add(DeviceIp);
									byte[] recv_data = new byte[Recv_len];
									System.arraycopy(RecvBuf, 0, recv_data, 0,
											Recv_len);
									devices_info.add(recv_data);
								} else {
									// IDs are compared as strings. A repeat reply from the same
									// device is dropped, so the first IP and packet seen for an ID
									// are the ones kept.
									boolean same = false;
									for (int j = 0; j < devices_id.size(); j++) {
										if (DeviceId.equals(devices_id.get(j)
												.toString())) {
											same = true;
										}
									}

									if (!same){
										devices_id.add(DeviceId);
										devices_ip.add(DeviceIp);
										byte[] recv_data = new byte[Recv_len];
										System.arraycopy(RecvBuf, 0, recv_data,
												0, Recv_len);
										devices_info.add(recv_data);
									}
								

								}
								break;
							}
						}
					}
				}

				try {
					// Each empty or handled receive is followed by a 10 ms pause before the next
					// pass.
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}

		}

	}

	public void Close() {
		is_recv_stop = true;
		scan_over = false;
		// Uses the same lock as the timer's stop step, so only one of them closes the socket and
		// cancels the timer.
		synchronized (this) {
			if (udp_Socket_Scan != null) {
				udp_Socket_Scan.close();
				udp_Socket_Scan = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
				task.cancel();
				task = null;
			}
		}
	}
}
