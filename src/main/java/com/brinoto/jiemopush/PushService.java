/*
 * Keeps a connection to a push server alive through PushClient and forwards what the server sends
 * to a separately bound receiver service over AIDL. Callers use startRegister, requestStop and
 * requestCheck, whose intents reach onStartCommand. A two-thread executor runs the client's
 * blocking calls, while a main-thread Handler runs a repeating heartbeat tick and a repeating
 * reconnect tick. Messages from the client callback are mapped to intent actions and passed to
 * sendToReceiver, which queues them in pendingIntents until the receiver binder arrives. The token
 * is kept in SharedPreferences and read again on every heartbeat connect.
 */
package com.brinoto.jiemopush;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.brinoto.AppContext;
import com.brinoto.jiemopush.aidl.JiemoPushReceiveService;
import com.brinoto.jiemopush.aidl.JiemoPushReceiver;
import com.brinoto.jiemopush.mode.PushCommand;
import com.brinoto.jiemopush.mode.PushMessage;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PushService extends Service {
	
	static final String TAG = PushService.class.getSimpleName();
	private SharedPreferences prefs;
	/**
	 * Intents waiting for the receiver binder; each carries its Bundle under the extra "bundle" so
	 * dispatchPendingIntents can recover it later.
	 */
	private ArrayList<Intent> pendingIntents = new ArrayList<Intent>();
	
	/**
	 * Payload commands go to the generic PushMessageReceiver action with push_payload and
	 * push_type, and only TransmitChat also adds extra_bundle. Heartbeat, Register, NetworkJitter
	 * and Error send their own action with a null bundle, Disconnect only clears the stored token,
	 * and any other command is dropped.
	 */
	private PushClient.MessageCallback messageCallback = new PushClient.MessageCallback() {

			@Override
			public void onMessage(final PushMessage message) {
				Log.info(TAG, "onMessage  message=" + message);
				if (message != null) {
					if (message.getCommand() == PushCommand.TransmitChat.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver");
						Bundle bundle = new Bundle();
						bundle.putString("push_payload", message.getPayload());
						bundle.putInt("push_type", message.getCommand());
						bundle.putBundle("extra_bundle", message.getBundle());
						sendToReceiver(intent, bundle);
					} else if (message.getCommand() == PushCommand.Push.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver");
						Bundle bundle = new Bundle();
						bundle.putString("push_payload", message.getPayload());
						bundle.putInt("push_type", message.getCommand());
						sendToReceiver(intent, bundle);
					} else if (message.getCommand() == PushCommand.ChatMsg.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver");
						Bundle bundle = new Bundle();
						bundle.putString("push_payload", message.getPayload());
						bundle.putInt("push_type", message.getCommand());
						sendToReceiver(intent, bundle);
						
					} else if (message.getCommand() == PushCommand.Unread.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver");
						Bundle bundle = new Bundle();
						bundle.putString("push_payload", message.getPayload());
						bundle.putInt("push_type", message.getCommand());
						sendToReceiver(intent, bundle);
					} else if(message.getCommand() == PushCommand.Disconnect.getValue()){
						clearToken();
					} else if (message.getCommand() == PushCommand.Heartbeat.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver.heartbBeat");
						sendToReceiver(intent,null);
					} else if (message.getCommand() == PushCommand.Register.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver.register");
						sendToReceiver(intent,null);
					} else if (message.getCommand() == PushCommand.NetworkJitter.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver.networkJitter");
						Log.info(TAG, "===============NetworkJitter==============");
						sendToReceiver(intent,null);
					}  else if (message.getCommand() == PushCommand.FindFriend.getValue()) {
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver");
						Bundle bundle = new Bundle();
						bundle.putString("push_payload", message.getPayload());
						bundle.putInt("push_type", message.getCommand());
						sendToReceiver(intent, bundle);
					}else if(message.getCommand() == PushCommand.Error.getValue()){
						Intent intent = new Intent("com.brinoto.jiemopush.PushMessageReceiver.error");
						sendToReceiver(intent,null);
					}
				}
				
			}

			@Override
			public void onConnectionLost() {
				scheduleReconnect();
			}
	};

	JiemoPushReceiver receiver = null;
	
	/**
	 * Binds only while no binder is held; BIND_AUTO_CREATE creates the receive service if it is
	 * not running.
	 */
	private void bindReceiveService() {
		if (receiver == null) {
			Intent intent = new Intent(AppContext.getContext(),
					JiemoPushReceiveService.class);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			receiver = JiemoPushReceiver.Stub.asInterface(service);
			// The binder is now usable, so intents queued while it was null are flushed here.
			dispatchPendingIntents();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			receiver = null;
		}
	};
	
	final void dispatchPendingIntents() {
		if (!CollectionUtils.isEmpty(pendingIntents)) {
			// Iterates a copy because the loop removes from pendingIntents, and sendToReceiver may
			// add to it again; iterating the live list would throw
			// ConcurrentModificationException.
			Iterator<Intent> iterator = new ArrayList<Intent>(pendingIntents).iterator();
			while (iterator.hasNext()) {
				Intent intent = iterator.next();
				Bundle bundle = (Bundle) intent.getParcelableExtra("bundle");
				// Removed before sending, so an intent queued again by sendToReceiver appears in
				// the list once, not twice.
				pendingIntents.remove(intent);
				sendToReceiver(intent, bundle);
			}
		}
	}
	
	public void sendToReceiver(Intent intent,Bundle bundle) {
		// Queue the intent until the receiver service is bound
		if (receiver == null) {
			intent.putExtra("bundle", bundle);
			pendingIntents.add(intent);
			bindReceiveService();
		}
		// Not an else: a freshly queued intent is skipped here because binding completes
		// asynchronously. On RemoteException the binder is dropped, so the next send queues and
		// rebinds, but the message that failed is not queued.
		if (receiver != null){
			try {
				String action = intent.getAction();
				receiver.deliverMessage(action, bundle);
			} catch (RemoteException e) {
				e.printStackTrace();
				receiver = null;
			}
		}
	
	}

	PushClient client;
	ExecutorService executor;
	Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getApplicationContext().getSharedPreferences("jiemo_push_server", 0);
		// The queue is unbounded, so tasks are rejected only after shutdown; they are then logged
		// and dropped instead of making submit throw.
		executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r,
							ThreadPoolExecutor executor) {
						Log.error(TAG,"rejectedExecution: too much thread skip");
					}
                });
		bindReceiveService();
		
		// Host and port come from the shared Preferences store, not from the jiemo_push_server
		// prefs that hold the token.
		String host = Preferences.get(PushService.this).getString("jiemo_push_host", "10.10.5.11");
		int port = Preferences.get(PushService.this).getInt("jiemo_push_port", 9999);
		client = new PushClient(host, port, messageCallback);
		
		
		// 1: heartbeat tick, 2: reconnect tick
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Clears other pending ticks of the same kind, so if scheduleReconnect and
				// tryConnect both posted what 2, only one runs. Ticks stop once the executor is
				// shut down.
				removeMessages(msg.what);
				if (executor.isShutdown()) {
					return;
				}
				switch (msg.what) {
				case 0x1:
					sendHeartbeat();
					break;
				case 0x2:
					scheduleReconnect();
					break;
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		executor.shutdownNow();
		handler.removeCallbacksAndMessages(null);
		// Disconnect runs on a new thread because the executor was just shut down and would reject
		// the task.
		new Thread(new Runnable() {
			@Override
			public void run() {
				client.disconnect();
			}
		}).start();
	}

	/**
	 * Each call submits a connect with the saved token and posts the next tick, either 60 s when
	 * the network is up and the client is running or 20 s otherwise. A failed connect cancels the
	 * heartbeat tick and hands over to the reconnect loop.
	 */
	final void sendHeartbeat() {
		if (!executor.isShutdown()) {
			executor.submit(new Runnable() {

				@Override
				public void run() {
					if (!client.connect(getToken())) {
						handler.removeMessages(0x1);
						scheduleReconnect();
					}
				}
			});
			long timeout = isNetworkConnection() && isClientRunning() ? 60 * 1000L
						: 20 * 1000L;
			
			handler.sendEmptyMessageDelayed(0x1,timeout);
		}
	}

	/**
	 * Cancels both ticks and tries once. The next reconnect tick follows in 10 s with a network or
	 * 120 s without, and it repeats until tryConnect's heartbeat succeeds.
	 */
	final void scheduleReconnect() {
		handler.removeMessages(0x1);
		handler.removeMessages(0x2);
		tryConnect();
		long timeout = isNetworkConnection() ? 10000L : 120000L;
		handler.sendEmptyMessageDelayed(0x2,timeout);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.error(TAG, "onStartCommand()... flags=" + flags + "  startId=" + startId +"  intent="+intent);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			String action = intent.getAction();
			// The token is used only when the "token" key is present, as startRegister always sets
			// it.
			if (ACTION_REGISTER.equals(action)) {
				if (bundle.containsKey("token")) {
					String token = bundle.getString("token");
					register(token);
				}
			} else if (ACTION_STOP.equals(action)) {
				stopPush();
			}else if(ACTION_CHECK.equals(action)){
				ensureHeartbeat();
			}
		}
		// START_STICKY lets the system restart the service with a null intent, which the null
		// check above ignores.
		return START_STICKY;
	}

	private void ensureHeartbeat() {
		if(!isClientRunning()){
			 sendHeartbeat();
		}
		
	}

	private static final String ACTION_REGISTER = "action_register";
	private static final String ACTION_STOP = "action_stop";
	private static final String ACTION_CHECK = "check_running";

	/**
	 * Repeated or early stop requests return here once the executor is shut down or not yet
	 * created. The task disconnects first and then shuts down, which also makes the Handler ignore
	 * later ticks.
	 */
	private void stopPush() {
		if (executor == null || executor.isShutdown()) {
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				client.disconnect();
				executor.shutdownNow();
				stopSelf();
			}
		});
	}

	/**
	 * The token is saved before connecting, so any heartbeat connect that follows uses it; it is
	 * then sent to the server on the executor.
	 */
	private void register(final String token) {
		saveToken(token);
		if (!isClientRunning()) {
			tryConnect();
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				client.sendToken(token);
			}
		});
	}

	private void saveToken(String token) {
		// commit writes synchronously, so getToken sees the value right away.
		prefs.edit().putString("params_key", token).commit();
	}
	
	public String getToken() {
		return prefs.getString("params_key", null);
	}
	
	public void clearToken() {
		prefs.edit().remove("params_key").commit();
	}

	/**
	 * Without a network nothing is submitted and the future stays null. A successful
	 * client.heartbeat starts the heartbeat loop and cancels the reconnect tick.
	 */
	private void tryConnect() {
		Future<?> future = null;
		if (isNetworkConnection()) {
			try {
				future = executor
						.submit(new Runnable() {
							@Override
							public void run() {
								if (client.heartbeat()) {
									sendHeartbeat();
									handler.removeMessages(0x2);
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Checked right after submit, so the task has usually not finished and a fallback
		// reconnect tick is posted. The success path then removes that tick.
		if (future == null || !future.isDone()) {
			long timeout = isNetworkConnection() ? 10000L : 120000L;
			handler.sendEmptyMessageDelayed(0x2, timeout);
		}
	}

	private boolean isClientRunning() {
		return client.isRunning();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public static void startRegister(Context context,String token){
		Intent i = new Intent(context,PushService.class);  
        i.setAction(ACTION_REGISTER);  
        i.putExtra("token", token);  
        context.startService(i);  
	}
	
	public static void requestStop(Context context){
		Intent i = new Intent(context,PushService.class);  
        i.setAction(ACTION_STOP);  
        context.startService(i);  
	}
	
	public static void requestCheck(Context context) {
		Log.info(TAG, "  check Server   ");
		// The check is sent only while the other PushService class reports the app in the
		// foreground.
		if(com.brinoto.service.PushService.isAppForeGround()){
			Intent i = new Intent(context,PushService.class);  
	        i.setAction(ACTION_CHECK);
	        context.startService(i);
		}
        
	}
	
	public boolean isNetworkConnection(){
		 ConnectivityManager conMan = (ConnectivityManager) getSystemService
	              (Context.CONNECTIVITY_SERVICE);
	       NetworkInfo netInfo = conMan.getActiveNetworkInfo();
	       // A network that is still connecting counts as connected.
	       if(null != netInfo && netInfo.isConnectedOrConnecting()) {
	           return true ;
	       } else {
	           Log.info(TAG, "checkConnection - no connection found");
	           return false;
	       }
		
	}
}
