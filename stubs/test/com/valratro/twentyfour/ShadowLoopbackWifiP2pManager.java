// Stands in for the Wi-Fi Direct hardware behind android.net.wifi.p2p.WifiP2pManager: a Robolectric
// shadow that lets app instances in separate JVMs on this machine find each other's DNS-SD service
// records and connect. Each registered local service is a file <pid>.sd in java.io.tmpdir/p2p-loopback;
// a connect leaves <peer address>.conn for the peer; the group owner is always 127.0.0.1.
package com.valratro.twentyfour;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pServiceRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Implements(WifiP2pManager.class)
public class ShadowLoopbackWifiP2pManager extends ShadowWifiP2pManager {
    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "p2p-loopback");
    private static final long PID = ProcessHandle.current().pid();
    private static final Map<Integer, String> DNS_SUFFIX = Map.of(0x0c, "_tcp.local.", 0x11, "local.", 0x1c, "_udp.local.");
    private static final Set<String> reported = ConcurrentHashMap.newKeySet();
    private static volatile boolean discovering, connected;
    private static Context context;
    private static Handler handler;
    private static Thread poller;
    private static WifiP2pManager.DnsSdServiceResponseListener serviceListener;
    private static WifiP2pManager.DnsSdTxtRecordListener txtListener;

    @Override
    @Implementation
    protected Channel initialize(Context c, Looper looper, WifiP2pManager.ChannelListener listener) {
        Channel channel = super.initialize(c, looper, listener);
        context = c.getApplicationContext();
        handler = new Handler(looper);
        DIR.mkdirs();
        if (poller == null) {
            poller = new Thread(ShadowLoopbackWifiP2pManager::poll, "p2p-loopback");
            poller.setDaemon(true);
            poller.start();
        }
        context.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, device(PID, "Android_" + PID)));
        return channel;
    }

    @Implementation
    protected void addLocalService(Channel c, WifiP2pServiceInfo info, ActionListener listener) throws Exception {
        List<String> lines = new ArrayList<>(info.getSupplicantQueryList());
        lines.add(0, "Android_" + PID);
        File tmp = new File(DIR, PID + ".tmp");
        Files.write(tmp.toPath(), lines);
        Files.move(tmp.toPath(), serviceFile().toPath(), StandardCopyOption.ATOMIC_MOVE);
        serviceFile().deleteOnExit();
        success(listener);
    }

    @Implementation
    protected void removeLocalService(Channel c, WifiP2pServiceInfo info, ActionListener listener) {
        serviceFile().delete();
        success(listener);
    }

    @Implementation
    protected void setDnsSdResponseListeners(Channel c, WifiP2pManager.DnsSdServiceResponseListener servListener,
                                             WifiP2pManager.DnsSdTxtRecordListener txtRecordListener) {
        // Kept once per process, not per channel as in WifiP2pManager, so a later call replaces
        // the listeners for every channel.
        serviceListener = servListener;
        txtListener = txtRecordListener;
    }

    @Implementation
    protected void addServiceRequest(Channel c, WifiP2pServiceRequest req, ActionListener listener) {
        // The request is ignored, so every peer's TXT services are reported; on a device only
        // responses that match added requests arrive.
        success(listener);
    }

    @Implementation
    protected void removeServiceRequest(Channel c, WifiP2pServiceRequest req, ActionListener listener) {
        discovering = false;
        success(listener);
    }

    @Implementation
    protected void discoverServices(Channel c, ActionListener listener) {
        reported.clear();
        discovering = true;
        success(listener);
    }

    @Override
    @Implementation
    protected void connect(Channel c, WifiP2pConfig config, ActionListener listener) {
        try {
            // Forms the group at once, with no negotiation or acceptance by the peer; on a device
            // onSuccess only means the request was sent, and the group forms later.
            Files.write(new File(DIR, config.deviceAddress + ".conn").toPath(), new byte[0]);
        } catch (IOException e) {
            handler.post(() -> listener.onFailure(WifiP2pManager.ERROR));
            return;
        }
        success(listener);
        groupChanged(true);
    }

    @Override
    @Implementation
    protected void requestConnectionInfo(Channel c, WifiP2pManager.ConnectionInfoListener listener) {
        WifiP2pInfo info = new WifiP2pInfo();
        // isGroupOwner stays false on both sides and the owner is loopback; on a device one peer
        // owns the group, at its own address.
        info.groupFormed = connected;
        if (connected)
            info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        handler.post(() -> listener.onConnectionInfoAvailable(info));
    }

    @Override
    @Implementation
    protected void removeGroup(Channel c, ActionListener listener) {
        if (connected)
            groupChanged(false);
        success(listener);
    }

    @Implementation
    protected void deletePersistentGroup(Channel c, int netId, ActionListener listener) {
        // Nothing is saved, so netId is ignored and success is always reported.
        success(listener);
    }

    @Resetter
    public static void reset() {
        ShadowWifiP2pManager.reset();
        discovering = connected = false;
        serviceFile().delete();
    }

    private static File serviceFile() { return new File(DIR, PID + ".sd"); }

    private static String address(long pid) {
        // Builds a locally administered address from the process id instead of the adapter's; pid
        // 4660 (0x1234) gives 02:00:00:00:12:34.
        return String.format("02:00:%02x:%02x:%02x:%02x", pid >> 24 & 0xff, pid >> 16 & 0xff, pid >> 8 & 0xff, pid & 0xff);
    }

    private static WifiP2pDevice device(long pid, String name) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceAddress = address(pid);
        device.deviceName = name;
        return device;
    }

    private static void success(ActionListener listener) {
        if (listener != null)
            handler.post(listener::onSuccess);
    }

    private static void groupChanged(boolean formed) {
        connected = formed;
        handler.post(() -> context.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)));
    }

    // Watches for a peer's connect, and while discovering reports each other live instance's service once.
    private static void poll() {
        while (true) {
            try {
                Thread.sleep(300);
                if (new File(DIR, address(PID) + ".conn").delete())
                    groupChanged(true);
                for (File file : DIR.listFiles((dir, name) -> name.endsWith(".sd"))) {
                    long pid = Long.parseLong(file.getName().replace(".sd", ""));
                    if (!ProcessHandle.of(pid).isPresent())
                        file.delete();
                    else if (discovering && pid != PID && reported.add(file.getName()))
                        report(pid, Files.readAllLines(file.toPath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Decodes the TXT record line ("bonjour <query> <response>") of a peer's service, as the device would.
    private static void report(long pid, List<String> lines) {
        WifiP2pDevice device = device(pid, lines.get(0));
        for (String line : lines.subList(1, lines.size())) {
            String[] part = line.split(" ");
            byte[] query = HexFormat.of().parseHex(part[1]);
            if (query[query.length - 2] != 0x10)
                continue;
            List<String> labels = new ArrayList<>();
            int i = 0;
            for (; (query[i] & 0xc0) == 0; i += query[i] + 1)
                labels.add(new String(query, i + 1, query[i]));
            String type = String.join(".", labels.subList(1, labels.size())) + "." + DNS_SUFFIX.get((int) query[i + 1]);
            Map<String, String> record = new HashMap<>();
            byte[] txt = HexFormat.of().parseHex(part[2]);
            for (int j = 0; j < txt.length; j += (txt[j] & 0xff) + 1) {
                String[] keyValue = new String(txt, j + 1, txt[j] & 0xff).split("=", 2);
                record.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : null);
            }
            handler.post(() -> {
                // Both listeners are fed from this TXT record; a device calls the service listener
                // only for a PTR response.
                txtListener.onDnsSdTxtRecordAvailable(labels.get(0) + "." + type, record, device);
                serviceListener.onDnsSdServiceAvailable(labels.get(0), type, device);
            });
        }
    }
}
