/*
 * Lets a player feed another player: while the feeder holds a listed food item, uses it and faces
 * a nearby player, the target gains that food's hunger and saturation and the feeder's stack loses
 * one item. run() starts a daemon watcher thread that ticks every 25 ms and reads all game state
 * by reflection, looking up members by name. Each tick first hooks the integrated server's player
 * connections and runs a server-side scan of players using food, then checks the local player.
 * When an integrated server exists, the feed is applied directly to the server-side player
 * objects. Otherwise the client sends a custom payload packet, which a proxied network manager
 * decodes into handleFeedRequest. A per-feeder 250 ms cooldown map is shared by the local, packet
 * and server-scan routes.
 */
package me.valvitra.letyourfriendeating;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

import nilloader.api.NilLogger;

/**
 * Entrypoint that the loader runs as a Runnable. All mutable state lives on this one instance and
 * is used both by the watcher thread and by whichever thread calls into the proxied network
 * manager.
 */
public class LetYourFriendEatingMod implements Runnable {
    public static final NilLogger log = NilLogger.get("LetYourFriendEating");

    /**
     * Written into every outgoing packet and compared exactly against each inbound packet's
     * channel field, so sender and receiver must use the identical string.
     */
    private static final String CHANNEL = "LYFE|Feed";
    /**
     * Only logged at startup to identify the running build.
     */
    private static final String BUILD_TAG = "LYFE-net-20260321c";

    /**
     * Immutable pair of amounts. applyFoodToTarget passes them unchanged as the two arguments of
     * a(int, float) on the target's food stats object.
     */
    private static final class FoodData {
        final int hunger;
        final float saturation;
        FoodData(int hunger, float saturation) {
            this.hunger = hunger;
            this.saturation = saturation;
        }
    }

    /**
     * Keyed by the int read from an item's cj field. An id missing from this map can never be fed.
     * It is filled only in the static initializer, so later concurrent reads need no locking.
     */
    private static final Map<Integer, FoodData> FOOD_DATA = new HashMap<>();
    /**
     * Holds the same ids as FOOD_DATA. Only getHeldFoodKey consults it, to decide whether the held
     * item needs the use-action fallback check.
     */
    private static final Set<Integer> FOOD_ITEM_IDS = new HashSet<>();
    /**
     * Writes one entry to both collections. A repeated id replaces its FoodData and leaves the set
     * unchanged.
     */
    private static void addFood(int itemId, int hunger, float saturation) {
        FOOD_DATA.put(itemId, new FoodData(hunger, saturation));
        FOOD_ITEM_IDS.add(itemId);
    }

    static {
        // item id -> hunger, saturation
        addFood(260, 4, 2.4f);
        // Each entry is item id, hunger, saturation. The values reach the target exactly as
        // written, with no scaling or clamping here.
        addFood(282, 6, 7.2f);
        addFood(297, 5, 6.0f);
        addFood(319, 3, 1.8f);
        addFood(320, 8, 12.8f);
        addFood(322, 4, 9.6f);
        addFood(349, 2, 0.4f);
        addFood(350, 5, 6.0f);
        addFood(357, 2, 0.4f);
        addFood(360, 2, 1.2f);
        addFood(363, 3, 1.8f);
        addFood(364, 8, 12.8f);
        addFood(365, 2, 1.2f);
        addFood(366, 6, 7.2f);
        addFood(367, 4, 0.8f);
        addFood(375, 2, 3.2f);
        addFood(391, 3, 3.6f);
        addFood(392, 1, 0.6f);
        addFood(393, 6, 7.2f);
        addFood(394, 2, 1.2f);
        addFood(396, 6, 14.4f);
        addFood(400, 8, 4.8f);
    }

    /**
     * Client-wide gate checked before any held-item lookup. It is set 250 ms ahead after a local
     * feed or an accepted packet send, so the packet route is throttled too, even though that
     * route never writes the per-player map.
     */
    private volatile long nextFeedAtMs = 0;
    /**
     * Cooldown per feeder name, or per "#" plus identity hash when the server scan finds no name.
     * A ConcurrentHashMap is used because handleFeedRequest can run on the thread that drives the
     * proxied network manager while the watcher reads the map. Entries are only ever overwritten,
     * never removed.
     */
    private final Map<String, Long> nextFeedAtByPlayer = new ConcurrentHashMap<>();
    /**
     * Entries are feeder, target and item id as strings. Access is guarded by synchronizing on the
     * list itself, as drainPendingPackets does.
     */
    private final List<String[]> pendingFeedPackets = new ArrayList<>(); // [feederName, targetName, itemIdStr]
    private volatile boolean serverHookInstalled = false;

    @Override
    public void run() {
        // Returns right after starting the watcher, so the loader's thread is not blocked by the
        // polling loop.
        log.info("Entrypoint loaded. " + BUILD_TAG);
        startWatcher();
    }

    private void startWatcher() {
        Thread watcher = new Thread(() -> {
            // Holds the previous tick's key, so the "holding food" line is logged once per change
            // of item or stack object instead of every 25 ms. A null key (not holding food) resets
            // it, so taking the same stack up again logs again.
            String lastFoodKey = null;
            while (true) {
                try {
                    String foodKey = getHeldFoodKey();
                    if (foodKey != null && !foodKey.equals(lastFoodKey)) {
                        // Keys look like "320:12345", which gives idPart "320". A key without ':'
                        // is logged whole.
                        int sep = foodKey.indexOf(':');
                        String idPart = sep >= 0 ? foodKey.substring(0, sep) : foodKey;
                        log.info("Player is now holding food (id=" + idPart + ")");
                    }
                    lastFoodKey = foodKey;
                    // Runs on every tick, whether or not food is held, because tickFeedAction also
                    // drives the server hook and the server-side scan.
                    tickFeedAction();
                    // Sets the polling rate to about 40 ticks per second. Every feed route reacts
                    // no faster than this.
                    Thread.sleep(25L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                } catch (Throwable t) {
                    log.debug("Watcher tick failed", t);
                }
            }
        }, "LYFE-Watcher");

        // Marked daemon so that this endless loop does not keep the JVM alive when the game exits.
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * The server-side steps run before the local-player checks because those checks return early
     * whenever the local player is not actively using food. Every failure is swallowed and logged
     * at debug level.
     */
    private void tickFeedAction() {
        try {
            Object mc = getMinecraft();
            if (mc == null) return;
            ensureServerPacketHook(mc); // lazy-install proxy on world join
            drainPendingPackets(mc);    // handle incoming feed packets
            // Works independently of the local player. When no integrated server is found it
            // returns at once.
            tickServerAuthoritativeFeed(mc);

            Object feeder = getPlayer(mc);
            if (feeder == null) return;

            // Just holding food is not enough: either the right button must be down or the player
            // must report that an item is in use.
            boolean activate = isRightMouseDown() || isUsingItem(feeder);
            if (!activate) return;

            // This check comes before the held-item and target lookups, so during the cooldown a
            // tick does almost no reflective work.
            if (System.currentTimeMillis() < nextFeedAtMs) return;

            Object heldStack = invoke(feeder, "bD"); // held item stack
            if (heldStack == null) return;

            Object item = invoke(heldStack, "b");     // item of the stack
            if (item == null) return;

            int itemId = getIntField(item, "cj");     // item id
            // Only ids in the table can be fed. A food that getHeldFoodKey recognized by its use
            // action still stops here with a debug line.
            FoodData fd = FOOD_DATA.get(itemId);
            if (fd == null) {
                log.info("[feed-debug] held item is not food id=" + itemId);
                return;
            }

            // Reach is 6.0 blocks. The 0.6 value is the minimum cosine between the look direction
            // and the direction to the target, which allows about 53 degrees off-center before
            // only the nearest-candidate fallback applies.
            Object target = findCrosshairLikeTarget(feeder, 6.0, 0.6);
            if (target == null) {
                log.info("[feed-debug] no target in crosshair");
                return;
            }
            if (!isSurvivalLike(target)) {
                log.info("[feed-debug] target not survival-like");
                return;
            }

            // A name is required because the server lookup, the cooldown key and the packet
            // payload all identify players by name.
            String targetName = tryGetPlayerName(target);
            if (targetName == null || targetName.isEmpty()) {
                log.info("[feed-debug] target has no name");
                return;
            }

            // Singleplayer / integrated server: do everything locally (authoritative server side)
            String feederName = tryGetPlayerName(feeder);
            // Substituting an empty string keeps the cooldown key non-null, which matters because
            // ConcurrentHashMap rejects null keys.
            if (feederName == null) feederName = "";
            if (hasIntegratedServer(mc)) {
                // The per-name cooldown is also checked here because the server-scan route keys
                // the same map by the same name and may already have fed for this player.
                Long next = nextFeedAtByPlayer.get(feederName);
                if (next != null && System.currentTimeMillis() < next) return;
                // Maps the client objects to server player objects by name, so the food change and
                // the item removal happen on server state. When mapping fails, the client object
                // is used unchanged.
                Object serverFeeder = resolveServerPlayerIfPossible(feeder);
                Object serverTarget = resolveServerPlayerIfPossible(target);
                applyFoodToTarget(serverTarget, fd);
                // The client heldStack is only a fallback. consumeOne prefers the stack held by
                // the server player it resolves.
                consumeOne(serverFeeder, heldStack);
                playFeedSound(feeder);
                // Both the client gate and the per-name entry get the same instant, 250 ms from
                // now.
                nextFeedAtMs = System.currentTimeMillis() + 250L;
                nextFeedAtByPlayer.put(feederName, nextFeedAtMs);
                log.info("Fed target=" + targetName + " item=" + itemId);
                return;
            }

            // True multiplayer client: send a LYFE|Feed packet to the server
            log.info("[feed-debug] join route attempt feeder=" + feederName + " target=" + targetName + " item=" + itemId);
            // The cooldown starts only when a send method accepted the packet. A failed send is
            // retried on the next 25 ms tick for as long as the activation still holds.
            if (sendFeedPacket(mc, feeder, feederName, targetName, itemId)) {
                nextFeedAtMs = System.currentTimeMillis() + 250L;
                log.info("[feed-debug] sent feed packet feeder=" + feederName + " target=" + targetName + " item=" + itemId);
            }
        } catch (Throwable t) {
            log.debug("Feed action failed", t);
        }
    }

    // networking

    /** Send a Packet250CustomPayload on channel "LYFE|Feed" to the server. */
    private boolean sendFeedPacket(Object mc, Object clientPlayer, String feederName, String targetName, int itemId) {
        try {
            log.info("[feed-debug] sendFeedPacket begin");
            // Build:   data = "feederName\0targetName\0itemId"
            String payloadStr = feederName + "\0" + targetName + "\0" + itemId;
            // Payload layout is feeder name, NUL, target name, NUL, decimal item id, all in UTF-8.
            // For example, feeder "A", target "B" and item 320 encode to "A\0B\0320", which is 7
            // bytes. The receiver ignores the first field.
            byte[] payload = payloadStr.getBytes(StandardCharsets.UTF_8);

            // Tries each candidate class name in turn. With none loadable, nothing is sent and the
            // caller's cooldown is not set.
            Class<?> pkt250Class = findPacket250Class();
            if (pkt250Class == null) {
                log.info("[feed-debug] sendFeedPacket failed: Packet250 class not found");
                return false;
            }

            // Try constructor first, then field reflection as fallback.
            Object pkt = null;
            try {
                // The (String, byte[]) constructor is preferred. Any failure leaves pkt null, and
                // the packet is then built from fields instead.
                Constructor<?> ctor = pkt250Class.getConstructor(String.class, byte[].class);
                pkt = ctor.newInstance(CHANNEL, payload);
            } catch (Throwable ignored) {
            }
            if (pkt == null) {
                // Fallback path: a no-arg instance whose channel, data and length are set by
                // trying each listed field name in order. A name that doesn't exist is skipped
                // silently. The length is the payload's byte count, not its character count.
                pkt = pkt250Class.newInstance();
                setStringField(pkt, CHANNEL, "channel", "a");
                setByteArrayField(pkt, payload, "data", "c");
                setIntFieldIfPresent(pkt, payload.length, "length", "b");
            }

            if (pkt == null) {
                log.debug("[feed-debug] failed to construct Packet250");
                log.info("[feed-debug] sendFeedPacket failed: packet construct null");
                return false;
            }
            // Returns true as soon as any candidate sender accepts the packet.
            boolean sent = sendPacketBestEffort(mc, clientPlayer, pkt);
            if (!sent) {
                log.info("[feed-debug] failed to send feed packet (no compatible send method)");
            }
            return sent;
        } catch (Throwable t) {
            log.debug("sendFeedPacket failed", t);
            log.info("[feed-debug] sendFeedPacket exception=" + t.getClass().getName());
            return false;
        }
    }

    private Class<?> findPacket250Class() {
        // Returns the first name that Class.forName can load, or null when none loads. Later names
        // are tried only after earlier ones fail.
        for (String n : new String[]{
            "net.minecraft.network.packet.Packet250CustomPayload",
            "net.minecraft.src.Packet250CustomPayload",
            "Packet250CustomPayload",
            "di"
        }) {
            try {
                return Class.forName(n);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * Tries sender candidates strictly in order and stops at the first one that accepts the
     * packet. The direct candidates come first, then field scans of the player and of the
     * Minecraft object.
     */
    private boolean sendPacketBestEffort(Object mc, Object clientPlayer, Object pkt) {
        if (pkt == null) return false;
        Class<?> pktClass = pkt.getClass();

        // 1) Common MC paths: player.sendQueue.addToSendQueue(packet)
        Object mcSendQueue = getMinecraftSendQueue(mc);
        // All candidates are computed before any is tried. A null entry is harmless, because
        // tryInvokeSendLike returns false for null.
        Object[] direct = new Object[]{
            mcSendQueue,
            findFieldSafely(clientPlayer, "bc"),
            findFieldSafely(clientPlayer, "a"),
            findFieldByClassHint(clientPlayer, "NetClientHandler", "NetClient", "bdr", "nc"),
            findFieldSafely(mc, "q"),
            findFieldByClassHint(mc, "NetClientHandler", "NetClient", "bdr", "nc")
        };
        for (Object d : direct) {
            if (tryInvokeSendLike(d, pkt, pktClass)) return true;
        }

        // 2) Generic fallback: scan fields for NetClientHandler-like senders
        if (scanObjectFieldsForSend(clientPlayer, pkt, pktClass)) return true;
        // The player's fields are scanned first. The Minecraft object is scanned only if no player
        // field accepted the packet.
        return scanObjectFieldsForSend(mc, pkt, pktClass);
    }

    /**
     * Two ways to find the sender. First, look for a public zero-arg method r whose declared
     * return type has a matching name. Failing that, call r directly and check the runtime class
     * of the object it returns. Returns null when neither matches.
     */
    private Object getMinecraftSendQueue(Object mc) {
        if (mc == null) return null;
        try {
            for (Method m : mc.getClass().getMethods()) {
                if ("r".equals(m.getName()) && m.getParameterTypes().length == 0) {
                    Class<?> rt = m.getReturnType();
                    // void and primitive return types can never be the sender object, so they are
                    // skipped before the name comparison.
                    if (rt == void.class || rt.isPrimitive()) continue;
                    String rcn = rt.getName();
                    if (rcn.contains("NetClientHandler") || rcn.equals("ayh") || rcn.equals("net.minecraft.client.multiplayer.NetClientHandler")) {
                        m.setAccessible(true);
                        Object v = m.invoke(mc);
                        if (v != null) return v;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // fallback: obf no-arg method that returns the send queue
        try {
            // Checking the runtime class here can succeed even when the declared return type's
            // name did not match in the first loop.
            Object v = invoke(mc, "r");
            if (v == null) return null;
            String cn = v.getClass().getName();
            if (cn.contains("NetClientHandler") || cn.equals("ayh")) return v;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns null instead of throwing, both for a null target and for a missing or unreadable
     * field, so it can be used directly when building the candidate array.
     */
    private Object findFieldSafely(Object target, String name) {
        if (target == null) return null;
        try {
            return getField(target, name);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Walks the class and all its superclasses, trying every non-static field value except a
     * reference back to root. The first value that has a public one-argument method with an
     * accepted name and a packet-compatible parameter receives the packet. A field that cannot be
     * read is skipped.
     */
    private boolean scanObjectFieldsForSend(Object root, Object pkt, Class<?> pktClass) {
        if (root == null) return false;
        Class<?> c = root.getClass();
        while (c != null) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields are skipped, so only values belonging to this particular object
                // are tried as senders.
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(root);
                    if (v == null || v == root) continue;
                    if (tryInvokeSendLike(v, pkt, pktClass)) return true;
                } catch (Throwable ignored) {
                }
            }
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * Looks only at public methods, including inherited ones. A method qualifies only if it has
     * exactly one parameter that can accept pktClass and its name is in the list. If one call
     * throws, the next qualifying method is tried.
     */
    private boolean tryInvokeSendLike(Object target, Object pkt, Class<?> pktClass) {
        if (target == null) return false;
        for (Method m : target.getClass().getMethods()) {
            if (m.getParameterTypes().length != 1) continue;
            Class<?> p = m.getParameterTypes()[0];
            if (!p.isAssignableFrom(pktClass)) continue;
            String mn = m.getName();
            if (!("addToSendQueue".equals(mn)
                || "func_72497_a".equals(mn)
                || "a".equals(mn)
                || "b".equals(mn)
                || "c".equals(mn))) {
                continue;
            }
            // getMethods returns methods in no fixed order, so when several methods on one object
            // qualify, which of them is called first is not fixed.
            try {
                m.setAccessible(true);
                m.invoke(target, pkt);
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    // ── SERVER-SIDE PACKET HANDLING (reflection proxy on INetworkManager)
    // Track which server players already have the proxy installed; a rejoin is a new player object.
    private final Set<Object> hookedPlayers = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Every watcher tick we scan the integrated server's online player
     * list and inject a Proxy wrapper around each INetworkManager.  The proxy
     * intercepts {@code b()} (processReadPackets) to catch any queued
     * LYFE|Feed packets and then delegates to the real implementation.
     */
    private void ensureServerPacketHook(Object mc) {
        // The hooks go on the integrated server's own player connections, so without such a server
        // there is nothing to wrap.
        if (!hasIntegratedServer(mc)) return;
        try {
            Object iserver = getIntegratedServer(mc);
            Object scm = invoke(iserver, "ad"); // configuration manager
            if (scm == null) return;
            // Field b of the configuration manager is read as the online player list. Any other
            // type ends the pass.
            Object playersObj = getField(scm, "b");
            if (!(playersObj instanceof List)) return;
            // Pruning first keeps only players still in the online list, so the identity set does
            // not grow with players who have left.
            hookedPlayers.retainAll((List<?>) playersObj);
            for (Object epmp : (List<?>) playersObj) {
                if (epmp == null) continue;
                String pname = tryGetPlayerName(epmp);
                // The name is used only in log lines. "#" plus the identity hash stands in when no
                // name can be read.
                if (pname == null) pname = "#" + System.identityHashCode(epmp);
                if (hookedPlayers.contains(epmp)) continue;
                // tryInjectProxy also returns true for a manager that is already a Proxy, so such
                // players are recorded and not retried on later ticks.
                if (tryInjectProxy(epmp)) {
                    hookedPlayers.add(epmp);
                    log.info("[LYFE] hooked INetworkManager for player=" + pname);
                } else {
                    log.debug("[LYFE] hook failed for player=" + pname);
                }
            }
            serverHookInstalled = true;
        } catch (Throwable t) {
            log.debug("ensureServerPacketHook failed", t);
        }
    }

    /**
     * player.a = NetServerHandler : .b = INetworkManager
     * Proxies b() -> scan inbound queue first, then delegate.
     */
    private boolean tryInjectProxy(Object playerMp) {
        // Follows field a of the player to an object whose field b holds the network manager.
        // Returns false when either link is missing, and true once the wrapper is in place.
        try {
            Object nsh = null;
            try { nsh = getField(playerMp, "a"); } catch (Throwable ignored) {}
            if (nsh == null) return false;

            Object netMgr = null;
            try { netMgr = getField(nsh, "b"); } catch (Throwable ignored) {}
            if (netMgr == null) return false;
            // Any Proxy instance is taken as already hooked. Wrapping it again would nest proxies
            // and scan the same queue twice on each call.
            if (Proxy.isProxyClass(netMgr.getClass())) return true; // already hooked

            // Find INetworkManager interface
            Class<?> iNetMgr = null;
            // Only interfaces declared directly on the runtime class are examined. The first one
            // named ce, or ending in INetworkManager, is used.
            for (Class<?> iface : netMgr.getClass().getInterfaces()) {
                String n = iface.getName();
                if ("ce".equals(n) || n.endsWith("INetworkManager")) { iNetMgr = iface; break; }
            }
            if (iNetMgr == null) {
                log.debug("[LYFE] INetworkManager iface not found on " + netMgr.getClass().getName());
                return false;
            }

            final Object realNetMgr = netMgr;

            // Runs for every interface call. Only a zero-argument b() triggers the scan, and the
            // scan happens before the real method runs, so queued entries are read while they are
            // still in the queue.
            InvocationHandler h = (proxy, method, args) -> {
                String mn = method.getName();
                // A Proxy handler receives null args for a call with no parameters, so both null
                // and an empty array count as the no-argument case.
                boolean isProcessRead = "b".equals(mn) && (args == null || args.length == 0);
                if (isProcessRead) {
                    scanInboundQueue(realNetMgr, playerMp);
                }
                try {
                    method.setAccessible(true);
                    // Every other call, and b() itself after the scan, goes straight to the
                    // wrapped manager with the same arguments and return value.
                    return method.invoke(realNetMgr, args);
                } catch (InvocationTargetException e) {
                    // Rethrows the original exception so callers never see
                    // InvocationTargetException. A checked exception that the interface does not
                    // declare would reach them wrapped by the proxy machinery.
                    throw e.getCause() != null ? e.getCause() : e;
                }
            };

            // The proxy implements only iNetMgr. If field b is declared as the concrete class, set
            // throws IllegalArgumentException, and the catch below turns that into false.
            Object proxy = Proxy.newProxyInstance(
                iNetMgr.getClassLoader(), new Class[]{iNetMgr}, h);

            // Replace field b on NetServerHandler with our proxy
            Field nbField = findField(nsh.getClass(), "b");
            nbField.setAccessible(true);
            nbField.set(nsh, proxy);
            return true;
        } catch (Throwable t) {
            log.debug("tryInjectProxy failed", t);
            return false;
        }
    }

    /**
     * Scan the NetworkManager inbound packet queue for LYFE|Feed packets.
     * We walk every List field in the class hierarchy so that the queue
     * is found without a hard-coded field name.
     */
    void scanInboundQueue(Object netMgr, Object senderPlayerMp) {
        // Checks every non-static List field in the manager's class hierarchy and iterates a copy
        // of each non-empty list, so handling never touches the live queue. A failure while
        // reading or copying one field skips just that field.
        try {
            // Walk the class hierarchy collecting all List-valued fields.
            for (Class<?> c = netMgr.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    if (!List.class.isAssignableFrom(f.getType())) continue;
                    try {
                        f.setAccessible(true);
                        Object lv = f.get(netMgr);
                        if (!(lv instanceof List)) continue;
                        List<?> list = (List<?>) lv;
                        if (list.isEmpty()) continue;
                        // peek every entry; only entries on LYFE|Feed are handled
                        for (Object entry : new ArrayList<>(list)) {
                            if (entry == null) continue;
                            String cn = entry.getClass().getName();
                            // A cheap class-name filter runs before the reflective channel check.
                            // Only classes named di or ending in Packet250CustomPayload get as far
                            // as extractPayloadIfOurChannel.
                            if (!("di".equals(cn) || cn.endsWith("Packet250CustomPayload"))) continue;
                            byte[] payload = extractPayloadIfOurChannel(entry);
                            if (payload == null) continue;
                            tryHandlePayload(senderPlayerMp, payload);
                        }
                    } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}
    }

    /** Return payload if pkt is a LYFE|Feed Packet250, null otherwise. */
    byte[] extractPayloadIfOurChannel(Object pkt250) {
        // Requires field a to be a String exactly equal to CHANNEL and field c to be a byte[].
        // Returns that array itself, not a copy, and null in every other case, including
        // reflection failures.
        try {
            // field a = channel String
            Object ch = null;
            try { ch = getField(pkt250, "a"); } catch (Throwable ignored) {}
            if (!(ch instanceof String) || !CHANNEL.equals(ch)) return null;
            // field c = byte[] data
            try {
                Object d = getField(pkt250, "c");
                if (!(d instanceof byte[])) return null;
                return (byte[]) d;
            } catch (Throwable ignored) {}
            return null;
        } catch (Throwable ignored) { return null; }
    }

    /** Atomically steal all pending feed packets and process them. */
    private void drainPendingPackets(Object mc) {
        List<String[]> snapshot;
        // The list is copied and cleared inside the lock, and the entries are handled outside it.
        // Entries added while handling runs therefore wait for the next tick.
        synchronized (pendingFeedPackets) {
            if (pendingFeedPackets.isEmpty()) return;
            snapshot = new ArrayList<>(pendingFeedPackets);
            pendingFeedPackets.clear();
        }
        for (String[] entry : snapshot) {
            // The third element must parse as an int. Otherwise the exception leaves this loop,
            // and the rest of the snapshot, already removed from the list, is not handled.
            handleFeedRequest(mc, entry[0], entry[1], Integer.parseInt(entry[2]));
        }
    }

    /** Decode a payload and forward to handleFeedRequest. */
    private void tryHandlePayload(Object senderPlayerMp, byte[] payload) {
        try {
            String str = new String(payload, StandardCharsets.UTF_8);
            // With limit 3, "A\0B\0320" splits into ["A","B","320"], and any further NUL stays
            // inside the third part. A payload with fewer than three parts is ignored.
            String[] parts = str.split("\0", 3);
            if (parts.length < 3) return;
            // The feeder is always the player whose connection delivered the packet.
            String feederName = senderPlayerMp == null ? null : tryGetPlayerName(senderPlayerMp);
            if (feederName == null || feederName.isEmpty()) return;
            // parts[0] is never read. Only the target name and the item id come from the payload.
            String targetName = parts[1];
            int itemId;
            // Surrounding whitespace is trimmed. A value that is not a number drops the request
            // silently.
            try { itemId = Integer.parseInt(parts[2].trim()); } catch (NumberFormatException e) { return; }

            log.info("[feed-debug] received feed packet feeder=" + feederName + " target=" + targetName + " item=" + itemId);
            // handleFeedRequest reaches the integrated server through the Minecraft instance, so
            // without it nothing can be applied.
            Object mc = getMinecraft();
            if (mc == null) return;
            handleFeedRequest(mc, feederName, targetName, itemId);
        } catch (Throwable t) {
            log.debug("tryHandlePayload failed", t);
        }
    }

    /** Apply food effect + consume item from server-side entities. */
    private void handleFeedRequest(Object mc, String feederName, String targetName, int itemId) {
        try {
            // Checks run in order: known food, both players found and distinct, within reach,
            // cooldown passed, server-held item agrees, target survival-like. Only after all of
            // these pass are food, consumption, sound and cooldown applied.
            FoodData fd = FOOD_DATA.get(itemId);
            if (fd == null) { log.info("[feed-debug] unknown food id=" + itemId); return; }

            Object iserver = getIntegratedServer(mc);
            if (iserver == null) return;
            Object scm = invoke(iserver, "ad");
            if (scm == null) return;

            Object feeder = getServerPlayerByName(scm, feederName);
            Object target = getServerPlayerByName(scm, targetName);
            if (feeder == null) { log.info("[feed-debug] feeder not found name=" + feederName); return; }
            if (target == null) { log.info("[feed-debug] target not found name=" + targetName); return; }
            // Identity comparison, so a feeder can never feed themselves through this route.
            if (feeder == target) return;
            double[] fp = tryGetEntityPos(feeder), tp = tryGetEntityPos(target);
            // Uses straight-line distance. A feeder at (0,64,0) can feed a target at (4,64,4),
            // about 5.66 away, but not one at (5,64,5), about 7.07 away. If either position can't
            // be read, the check is skipped.
            if (fp != null && tp != null && Math.sqrt((fp[0] - tp[0]) * (fp[0] - tp[0]) + (fp[1] - tp[1]) * (fp[1] - tp[1])
                    + (fp[2] - tp[2]) * (fp[2] - tp[2])) > 6.0) { log.info("[feed-debug] target out of reach"); return; }

            long now = System.currentTimeMillis();
            Long next = nextFeedAtByPlayer.get(feederName);
            if (next != null && now < next) return;

            Object heldStack = invoke(feeder, "bD");
            if (heldStack == null) { log.info("[feed-debug] feeder holds nothing"); return; }
            Object item = invoke(heldStack, "b");
            // A null item skips the comparison and keeps the client-supplied id.
            if (item != null) {
                int heldId = getIntField(item, "cj");
                // The server's own held item wins. If it differs but is itself a listed food, that
                // food's amounts are used. If it is not food, the request is dropped. The final
                // log still shows the client's id.
                if (heldId != itemId) {
                    log.info("[feed-debug] held item mismatch server=" + heldId + " client=" + itemId);
                    FoodData serverFd = FOOD_DATA.get(heldId);
                    if (serverFd == null) return;
                    fd = serverFd;
                }
            }
            if (!isSurvivalLike(target)) { log.info("[feed-debug] target not survival-like"); return; }

            // Any exception in these steps skips the ones after it, including setting the
            // cooldown.
            applyFoodToTarget(target, fd);
            consumeOne(feeder, heldStack);
            playFeedSound(feeder);
            // Keyed by the feeder name taken from the connection, so this route throttles the same
            // key as the server scan when names match.
            nextFeedAtByPlayer.put(feederName, now + 250L);
            log.info("[feed-debug] handled feed feeder=" + feederName + " target=" + targetName + " item=" + itemId);
        } catch (Throwable t) {
            log.debug("handleFeedRequest failed", t);
        }
    }

    /** Get a server player from the configuration manager by player name. */
    private Object getServerPlayerByName(Object scmMain, String name) {
        // First calls the first public one-argument f with the name. If that fails or returns
        // null, it scans field b case-insensitively. A player whose name reads as null matches
        // only a lookup for "null".
        try {
            Object byName = invoke(scmMain, "f", name); // lookup by username
            if (byName != null) return byName;
        } catch (Throwable ignored) {}
        // Search through online list by name
        try {
            Object listObj = getField(scmMain, "b"); // player list
            if (!(listObj instanceof List)) return null;
            for (Object p : (List<?>) listObj) {
                if (p == null) continue;
                String pn = tryGetPlayerName(p);
                if (name.equalsIgnoreCase(String.valueOf(pn))) return p;
            }
        } catch (Throwable ignored) {}
        return null;
    }

    // server-authoritative fallback tick
    private boolean tickServerAuthoritativeFeed(Object mc) {
        // Scans every integrated-server player, not just the local one. For each player using a
        // listed food whose cooldown has passed, it picks a target the same way as the client
        // route and applies the feed on server objects.
        try {
            Object iserver = getIntegratedServer(mc);
            if (iserver == null) return false;
            Object scm = invoke(iserver, "ad");
            if (scm == null) return false;
            Object playersObj = getField(scm, "b");
            if (!(playersObj instanceof List)) return true;

            for (Object feeder : (List<?>) playersObj) {
                if (feeder == null) continue;
                // Uses the broader usage test, which also accepts positive int results from bL or
                // bN.
                if (!isUsingItemRobust(feeder)) continue;

                Object heldStack = invoke(feeder, "bD");
                if (heldStack == null) continue;
                Object item = invoke(heldStack, "b");
                if (item == null) continue;
                int itemId = getIntField(item, "cj");
                FoodData fd = FOOD_DATA.get(itemId);
                if (fd == null) continue;

                String feederName = tryGetPlayerName(feeder);
                // A player without a readable name gets an identity-hash key, so that player's
                // cooldown does not line up with the name-keyed entries written by other routes.
                if (feederName == null || feederName.isEmpty()) feederName = "#" + System.identityHashCode(feeder);
                long now = System.currentTimeMillis();
                Long next = nextFeedAtByPlayer.get(feederName);
                if (next != null && now < next) continue;

                // Uses the server player's own world and position, with the same 6.0 reach and 0.6
                // cone as the client route.
                Object target = findCrosshairLikeTarget(feeder, 6.0, 0.6);
                if (target == null || target == feeder) continue;
                if (!isSurvivalLike(target)) continue;

                applyFoodToTarget(target, fd);
                consumeOne(feeder, heldStack);
                playFeedSound(feeder);
                nextFeedAtByPlayer.put(feederName, now + 250L);
                log.info("[feed-debug] server-authoritative fed by=" + feederName + " item=" + itemId);
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Tries field Z first, then method C. Returns null when both fail or both yield null.
     */
    private Object getIntegratedServer(Object mc) {
        try {
            Object s = null;
            try { s = getField(mc, "Z"); } catch (Throwable ignored) {}
            if (s == null) {
                try { s = invoke(mc, "C"); } catch (Throwable ignored) {}
            }
            return s;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Also serves as the test of whether this client is hosting, which picks the local route over
     * the packet route.
     */
    private boolean hasIntegratedServer(Object mc) {
        return getIntegratedServer(mc) != null;
    }

    /**
     * Crosshair-like target selection.
     * 1) Try to find the world object from the player fields.
     * 2) Collect nearby player candidates from world entity lists.
     * 3) Choose the candidate closest to the feeder's look direction,
     *    else the nearest one in range.
     * If world access fails, we still avoid crashing.
     */
    private Object findCrosshairLikeTarget(Object feeder, double maxDistance, double minDot) throws Exception {
        // 1) Resolve world
        Object world = null;
        // Tries field p first. Failing that, it uses the first non-static field whose runtime
        // class is named yc or ayp, checking the feeder's own class before its superclasses.
        try {
            world = getField(feeder, "p");
            if (world != null) log.info("[feed-debug] world found via field=p class=" + world.getClass().getName());
        } catch (Throwable ignored) {}
        if (world == null) {
            for (Class<?> c = feeder.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    try {
                        f.setAccessible(true);
                        Object v = f.get(feeder);
                        if (v == null) continue;
                        String cn = v.getClass().getName();
                        // heuristic: world-ish classes
                        if (cn.equals("yc") || cn.equals("ayp")) {
                            world = v;
                            log.info("[feed-debug] world found field=" + f.getName() + " worldClass=" + cn);
                            // This break leaves only the field loop. The world check after that
                            // loop stops the superclass walk.
                            break;
                        }
                    } catch (Throwable ignored) {}
                }
                if (world != null) break;
            }
        }
        if (world == null) { log.info("[feed-debug] world is null"); return null; }

        // 2) Collect entity candidates (filtered by EntityPlayer-like)
        List<Object> players = collectPlayerCandidates(world, feeder);
        if (players.isEmpty()) { log.info("[feed-debug] no player candidates"); return null; }

        // 3) Crosshair-like selection
        double[] feederPos = tryGetEntityPos(feeder);
        double[] look      = tryGetLookVec(feeder);
        // Without a readable position or look vector, the first candidate in collection order is
        // returned, with no distance or direction check.
        if (feederPos == null || look == null) {
            log.info("[feed-debug] no vec data; fallback first candidate of " + players.size());
            return players.get(0);
        }
        double fx = feederPos[0], fy = feederPos[1], fz = feederPos[2];
        double lx = look[0], ly = look[1], lz = look[2];
        double lookMag = Math.sqrt(lx * lx + ly * ly + lz * lz);
        // A zero look vector stays zero. Every dot product is then 0, no candidate passes the 0.6
        // cone, and the nearest in range is chosen.
        if (lookMag > 1e-6) { lx /= lookMag; ly /= lookMag; lz /= lookMag; }
        // A candidate replaces best only if its dot is at least the current best dot and its
        // distance at most the current best distance. Example: A (dot 0.9, dist 5) is accepted,
        // then B (0.95, 3) replaces it, and a later C (0.99, 4) is rejected because 4 > 3.
        Object best = null; double bestDot = minDot; double bestDist = maxDistance;
        Object nearest = null; double nearestDist = maxDistance;
        for (Object obj : players) {
            if (obj == null) continue;
            double[] tp = tryGetEntityPos(obj);
            if (tp == null) continue;
            double dx = tp[0] - fx, dy = tp[1] - fy, dz = tp[2] - fz;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Candidates at almost the same spot are skipped, which also avoids dividing by about
            // zero, and so are candidates beyond maxDistance.
            if (dist <= 0.0001 || dist > maxDistance) continue;
            // This is the cosine of the angle between the look direction and the direction to the
            // candidate, since both vectors are unit length.
            double dot = (dx / dist) * lx + (dy / dist) * ly + (dz / dist) * lz;
            log.info("[feed-debug] dist=" + dist + " dot=" + dot);
            if (dot >= bestDot && dist <= bestDist) { best = obj; bestDot = dot; bestDist = dist; }
            if (dist < nearestDist)                  { nearest = obj; nearestDist = dist; }
        }
        if (best != null) return best;
        // Used when nobody is within the cone. It can therefore pick a player who is beside or
        // behind the feeder, as long as they are in range.
        if (nearest != null) return nearest;
        log.info("[feed-debug] candidates=" + players.size() + " but none in range");
        return null;
    }

    /**
     * Each axis tries its own ordered list of field names, and the first name that exists and
     * reads as a double wins. If any axis fails on every name, or reads NaN, the result is null.
     */
    private double[] tryGetEntityPos(Object entity) {
        double x = tryReadDoubleField(entity, "t", "u", "s", "p", "x");
        double y = tryReadDoubleField(entity, "u", "v", "t", "q", "y");
        double z = tryReadDoubleField(entity, "v", "w", "u", "r", "z");
        if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z)) return null;
        return new double[]{x, y, z};
    }

    /**
     * Tries zero-arg Z first, then i(1.0f). Returns null when both fail.
     */
    private double[] tryGetLookVec(Object entity) {
        try {
            Object look = invoke(entity, "Z");
            if (look != null) return extractVec3(look);
        } catch (Throwable ignored) {}
        try {
            Object look = invoke(entity, "i", 1.0f);
            if (look == null) return null;
            return extractVec3(look);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Extract and normalize a Vec3 → double[]{x,y,z}. */
    private double[] extractVec3(Object vec) throws Exception {
        // Fields c, d and e are read as x, y and z.
        double x = getDoubleField(vec, "c");
        double y = getDoubleField(vec, "d");
        double z = getDoubleField(vec, "e");
        double mag = Math.sqrt(x * x + y * y + z * z);
        // A vector shorter than 1e-6 is returned as read, not normalized.
        if (mag > 1e-6) { x /= mag; y /= mag; z /= mag; }
        return new double[]{x, y, z};
    }

    /**
     * Field.getDouble also widens int, long and float fields, so a non-double field with a listed
     * name can still supply the value. Returns NaN only when every name fails.
     */
    private double tryReadDoubleField(Object target, String... names) {
        for (String n : names) {
            try {
                return getDoubleField(target, n);
            } catch (Throwable ignored) {}
        }
        return Double.NaN;
    }

    /**
     * Reads every non-static List field across the world's class hierarchy and keeps each entry
     * whose class chain includes qx. The feeder is excluded by identity, and duplicates are
     * dropped through an equals-based contains check.
     */
    private List<Object> collectPlayerCandidates(Object world, Object feeder) {
        List<Object> out = new ArrayList<>();
        // Walk the full world class hierarchy and read every List field
        for (Class<?> wc = world.getClass(); wc != null; wc = wc.getSuperclass()) {
            for (Field f : wc.getDeclaredFields()) {
                if (!List.class.isAssignableFrom(f.getType())) continue;
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(world);
                    if (!(v instanceof List)) continue;
                    for (Object obj : (List<?>) v) {
                        if (obj == null || obj == feeder) continue;
                        if (isEntityPlayerLike(obj) && !out.contains(obj)) out.add(obj);
                    }
                } catch (Throwable ignored) {}
            }
        }
        log.info("[feed-debug] total candidates=" + out.size());
        return out;
    }

    /**
     * True when the class or any of its superclasses is named qx.
     */
    private boolean isEntityPlayerLike(Object obj) {
        if (obj == null) return false;
        Class<?> c = obj.getClass();
        while (c != null) {
            if ("qx".equals(c.getName())) return true; // EntityPlayer
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * Inverts a Boolean from cf. A non-Boolean result, or a failed call, counts as survival-like,
     * so the feed goes ahead.
     */
    private boolean isSurvivalLike(Object player) {
        try {
            Object result = invoke(player, "cf"); // true means not survival-like
            if (result instanceof Boolean) {
                return !(Boolean) result;
            }
            return true;
        } catch (Throwable ignored) {
            return true;
        }
    }

    private void applyFoodToTarget(Object target, FoodData fd) throws Exception {
        // When hosting, a client object is swapped for the matching server player, so the food
        // change lands on server state.
        target = resolveServerPlayerIfPossible(target);
        // Try invoke method first:
        Object foodStats = null;
        // Tries the zero-arg method cc first. The field names below are tried only when it fails
        // or returns null.
        try { foodStats = invoke(target, "cc"); } catch (Throwable ignored) {}

        // Fallback to common field names in the "bM / bN / bL" likely foodStats
        String[] foodStatsFields = {"bM", "bN", "bL", "foodStats"};

        // Field names are tried in order. The break check at the top of the loop ends it as soon
        // as a usable object is held.
        for (String fname : foodStatsFields) {
            try {
                if (foodStats != null) break;
                foodStats = getField(target, fname);
                if (foodStats == null) continue;
                // Ignore primitive-like fields
                if (foodStats.getClass().isPrimitive() || foodStats instanceof Boolean) {
                    // Clearing the rejected value keeps the break check at the loop's top from
                    // stopping on it.
                    foodStats = null;
                    continue;
                }
                break;
            } catch (Throwable ignored) {}
        }

        // invoke uses the first public two-argument method named a, whatever its parameter types,
        // and passes the boxed int and float.
        if (foodStats != null) {
            // a(int, float) adds hunger and saturation
            invoke(foodStats, "a", fd.hunger, fd.saturation);
        } else {
            log.info("[feed-debug] foodStats not found on target");
        }
    }

    /**
     * Reads the stack size from field a. Above 1, it decrements the size and writes the stack back
     * into the held slot; otherwise it empties that slot. Server and client objects are both
     * updated when they differ, then the server inventory is synced.
     */
    private void consumeOne(Object feeder, Object heldStack) throws Exception {
        // If feeder came from client-side call, map to the server player first.
        Object effectiveFeeder = resolveServerPlayerIfPossible(feeder);
        Object effectiveHeld = heldStack;
        try {
            // The server player's own held stack is preferred over the client stack passed in. The
            // client stack is used only when no server stack is found.
            Object srvHeld = invoke(effectiveFeeder, "bD");
            if (srvHeld != null) effectiveHeld = srvHeld;
        } catch (Throwable ignored) {}

        // Example: a size of 3 becomes 2 on both objects. A size of 1, 0 or below clears the slot
        // instead.
        int size = getIntField(effectiveHeld, "a");
        if (size > 1) {
            setIntField(effectiveHeld, "a", size - 1);
            writeHeldStackBack(effectiveFeeder, effectiveHeld);
            if (effectiveFeeder != feeder) {
                // The client copy is set from the server size, so it mirrors the server count even
                // if the two differed before.
                setIntField(heldStack, "a", size - 1);
                writeHeldStackBack(feeder, heldStack);
            }
            syncServerInventoryIfPossible(effectiveFeeder);
            return;
        }

        // Item exhausted: clear current held slot on both sides.
        clearHeldStack(effectiveFeeder);
        if (effectiveFeeder != feeder) clearHeldStack(feeder);
        syncServerInventoryIfPossible(effectiveFeeder);
    }

    /**
     * Puts stack into array a of inventory bJ at index c. An index outside the array leaves the
     * array untouched, but flag e is still set true. All errors are swallowed.
     */
    private void writeHeldStackBack(Object player, Object stack) {
        try {
            Object inv = getField(player, "bJ");
            if (inv == null) return;
            int currentItem = getIntField(inv, "c");
            Object[] main = (Object[]) getField(inv, "a");
            if (main != null && currentItem >= 0 && currentItem < main.length) {
                main[currentItem] = stack;
            }
            Field changed = findField(inv.getClass(), "e");
            changed.setAccessible(true);
            changed.setBoolean(inv, true);
        } catch (Throwable ignored) {}
    }

    /**
     * Same slot lookup as writeHeldStackBack, but writes null. Then bT is called on the player
     * whether or not the inventory step worked.
     */
    private void clearHeldStack(Object player) {
        try {
            Object inv = getField(player, "bJ");
            if (inv != null) {
                int currentItem = getIntField(inv, "c");
                Object[] main = (Object[]) getField(inv, "a");
                if (main != null && currentItem >= 0 && currentItem < main.length) {
                    main[currentItem] = null;
                }
                Field changed = findField(inv.getClass(), "e");
                changed.setAccessible(true);
                changed.setBoolean(inv, true);
            }
        } catch (Throwable ignored) {}
        try { invoke(player, "bT"); } catch (Throwable ignored) {}
    }

    private void playFeedSound(Object player) {
        try {
            // Pitch falls in the range [0.9, 1.1).
            float pitch = (float) (0.9f + (Math.random() * 0.2f));
            // Calls the first public three-argument a with a sound name, volume 0.5 and the pitch.
            // Failure is silent.
            invoke(player, "a", "random.burp", 0.5f, pitch);
        } catch (Throwable ignored) {}
    }

    /**
     * Runs only for objects whose class chain includes iq. It passes the player to the first
     * one-argument f of the configuration manager, then calls j on the player, and any failure
     * ends it silently.
     */
    private void syncServerInventoryIfPossible(Object maybeServerPlayer) {
        try {
            // integrated-server path: push server player inventory back to clients.
            if (!isServerPlayerMP(maybeServerPlayer)) return;

            Object mc = getMinecraft();
            if (mc == null) return;
            Object iserver = getIntegratedServer(mc);
            if (iserver == null) return;
            Object scm = invoke(iserver, "ad"); // configuration manager
            if (scm == null) return;
            invoke(scm, "f", maybeServerPlayer);
            try { invoke(maybeServerPlayer, "j"); } catch (Throwable ignored) {}
        } catch (Throwable ignored) {
        }
    }

    /**
     * If given object is a client-side player, try to map it to the server-side
     * player by username. Returns same object when no server player is available.
     */
    private Object resolveServerPlayerIfPossible(Object playerLike) {
        // Looks up by name, first through the first one-argument f, then by a case-insensitive
        // scan of field b. Returns the input object itself on a null or empty name, a missing
        // server, or any failure, including a failure of f, which also skips the list scan.
        try {
            if (playerLike == null) return null;
            String username = tryGetPlayerName(playerLike);
            if (username == null || username.isEmpty()) return playerLike;

            Object mc = getMinecraft();
            if (mc == null) return playerLike;

            Object iserver = getIntegratedServer(mc);
            if (iserver == null) return playerLike;

            Object scm = invoke(iserver, "ad");
            if (scm == null) return playerLike;

            Object sp = invoke(scm, "f", username); // lookup by username
            if (sp != null) return sp;

            Object listObj = getField(scm, "b");
            if (!(listObj instanceof List)) return playerLike;
            for (Object p : (List<?>) listObj) {
                if (p == null) continue;
                String n = tryGetPlayerName(p);
                if (username.equalsIgnoreCase(String.valueOf(n))) return p;
            }
            return playerLike;
        } catch (Throwable ignored) {
            return playerLike;
        }
    }

    /**
     * True when the class or any of its superclasses is named iq.
     */
    private boolean isServerPlayerMP(Object obj) {
        if (obj == null) return false;
        Class<?> c = obj.getClass();
        while (c != null) {
            if ("iq".equals(c.getName())) return true;
            c = c.getSuperclass();
        }
        return false;
    }

    /**
     * Tries an, then c_, then field bR. The first non-null value is converted with String.valueOf.
     * Returns null only when all three fail or the field holds null.
     */
    private String tryGetPlayerName(Object playerLike) {
        try {
            Object n = invoke(playerLike, "an");
            if (n != null) return String.valueOf(n);
        } catch (Throwable ignored) {}
        try {
            Object n = invoke(playerLike, "c_");
            if (n != null) return String.valueOf(n);
        } catch (Throwable ignored) {}
        try {
            Object n = getField(playerLike, "bR");
            return n == null ? null : String.valueOf(n);
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Extract current held food key from client state.
     * Returns "itemId:identity" so we can detect both item change and stack change.
     */
    private String getHeldFoodKey() {
        // Appending the stack's identity hash means a new stack object of the same id gives a new
        // key, so the watcher logs again. Returns null whenever the player is not holding food.
        try {
            Object mc = getMinecraft();
            if (mc == null) return null;

            Object player = getPlayer(mc);
            if (player == null) return null;

            Object heldItemStack = invoke(player, "bD");
            if (heldItemStack == null) return null;

            Object item = invoke(heldItemStack, "b");
            if (item == null) return null;

            int itemId = getIntField(item, "cj");
            if (FOOD_ITEM_IDS.contains(itemId)) {
                return itemId + ":" + System.identityHashCode(heldItemStack);
            }

            // For foods not in our static table, fallback to item action classification.
            Object useAction = invoke(heldItemStack, "u");
            if (useAction == null) return null;

            // A null field becomes the text "null", which matches neither word.
            String actionName = String.valueOf(getField(useAction, "f")).toLowerCase();
            if (actionName.contains("eat") || actionName.contains("drink")) {
                return itemId + ":" + System.identityHashCode(heldItemStack);
            }
            return null;
        } catch (Throwable t) {
            // Client may not be initialized yet; keep retrying.
            log.debug("Cannot read held item yet", t);
            return null;
        }
    }

    private Object getMinecraft() throws Exception {
        // Looks up and calls static x on each use. A failure throws out to the caller, which
        // catches it.
        Method m = Minecraft.class.getMethod("x");
        return m.invoke(null);
    }

    private boolean isRightMouseDown() {
        try {
            // LWJGL's Mouse is loaded by name. If it is absent, or the call fails, the result is
            // false.
            Class<?> mouseClass = Class.forName("org.lwjgl.input.Mouse");
            Method isButtonDown = mouseClass.getMethod("isButtonDown", int.class);
            Object result = isButtonDown.invoke(null, 1); // button 1 = right mouse
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Counts only a Boolean true from bM. Any other result or any failure gives false.
     */
    private boolean isUsingItem(Object player) {
        try {
            Object v = invoke(player, "bM"); // isUsingItem()
            return v instanceof Boolean && (Boolean) v;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Broader than isUsingItem: it also accepts a positive Integer from bL or, failing that, from
     * bN.
     */
    private boolean isUsingItemRobust(Object player) {
        if (isUsingItem(player)) return true;
        try {
            Object v = invoke(player, "bL");
            if (v instanceof Integer && ((Integer) v) > 0) return true;
        } catch (Throwable ignored) {}
        try {
            Object v = invoke(player, "bN");
            return v instanceof Integer && ((Integer) v) > 0;
        } catch (Throwable ignored) {}
        return false;
    }

    private Object getPlayer(Object mc) throws Exception {
        // local player field in Minecraft class is "h"
        return getField(mc, "h");
    }

    /**
     * Checks non-static fields subclass-first and returns the first non-null value whose runtime
     * class name contains any hint as a substring. Returns null when nothing matches.
     */
    private Object findFieldByClassHint(Object target, String... hints) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(target);
                    if (v == null) continue;
                    String cn = v.getClass().getName();
                    for (String hint : hints) {
                        if (cn.contains(hint)) return v;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Tries each name in order and stops at the first field that exists and accepts the value. If
     * none fits, it does nothing.
     */
    private void setStringField(Object target, String value, String... names) {
        for (String name : names) {
            try {
                Field f = findField(target.getClass(), name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (Throwable ignored) {}
        }
    }

    private void setByteArrayField(Object target, byte[] value, String... names) {
        for (String name : names) {
            try {
                Field f = findField(target.getClass(), name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (Throwable ignored) {}
        }
    }

    private void setIntFieldIfPresent(Object target, int value, String... names) {
        for (String name : names) {
            try {
                Field f = findField(target.getClass(), name);
                f.setAccessible(true);
                // setInt throws for a field that isn't int-compatible, so the next name is tried.
                f.setInt(target, value);
                return;
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Finds the first public method, inherited ones included, with this name and argument count.
     * Parameter types are not checked, so among same-arity overloads the choice depends on
     * getMethods order. Throws NoSuchMethodException when none match.
     */
    private Object invoke(Object target, String name, Object... args) throws Exception {
        Method found = null;
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name)) continue;
            if (m.getParameterTypes().length != args.length) continue;
            found = m;
            break;
        }
        if (found == null) {
            throw new NoSuchMethodException(name + " on " + target.getClass().getName());
        }

        // Works on a copy so that filling in defaults never changes the caller's varargs array.
        Object[] invokeArgs = Arrays.copyOf(args, args.length);
        for (int i = 0; i < invokeArgs.length; i++) {
            // A null argument for an int or float parameter becomes 0. For other primitive types
            // the null stays, and the call throws IllegalArgumentException.
            if (invokeArgs[i] == null && found.getParameterTypes()[i].isPrimitive()) {
                if (found.getParameterTypes()[i] == int.class) invokeArgs[i] = 0;
                else if (found.getParameterTypes()[i] == float.class) invokeArgs[i] = 0.0f;
            }
        }
        return found.invoke(target, invokeArgs);
    }

    private Object getField(Object target, String name) throws Exception {
        // Reads any field, private ones included, declared on the object's class or a superclass.
        Field f = findField(target.getClass(), name);
        f.setAccessible(true);
        return f.get(target);
    }

    private int getIntField(Object target, String name) throws Exception {
        Field f = findField(target.getClass(), name);
        f.setAccessible(true);
        return f.getInt(target);
    }

    private double getDoubleField(Object target, String name) throws Exception {
        Field f = findField(target.getClass(), name);
        f.setAccessible(true);
        return f.getDouble(target);
    }

    private void setIntField(Object target, String name, int value) throws Exception {
        Field f = findField(target.getClass(), name);
        f.setAccessible(true);
        f.setInt(target, value);
    }

    /**
     * Searches declared fields from type up through its superclasses, so a subclass field hides a
     * same-named superclass field. The error message names the starting type.
     */
    private Field findField(Class<?> type, String name) throws NoSuchFieldException {
        Class<?> c = type;
        while (c != null) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name + " in " + type.getName());
    }
}
