// Stand-in for 1.5.2's integrated server: its player list ad(); each tick (every 50 ms) processes the packets
// every player's network manager has read.
public class IntegratedServer {
    private final ServerConfigurationManager players = new ServerConfigurationManager();
    private final Thread thread = new Thread(this::loop, "Server thread");

    public IntegratedServer() {
        thread.setDaemon(true);
        thread.start();
    }

    public ServerConfigurationManager ad() {
        return players;
    }

    private void loop() {
        try {
            while (true) {
                for (iq player : players.b) player.a.b.b();
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        thread.interrupt();
    }
}
