// Stands in for the Paper server API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;

public class Player {
    private final UUID uniqueId = UUID.randomUUID();
    private final PrintStream out;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Location location, PrintStream out) { this.location = location; this.out = out; }

    public Location getLocation() { return location.clone(); }

    public UUID getUniqueId() { return uniqueId; }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    /**
     * Always succeeds and fires no event; in Paper a PlayerTeleportEvent may cancel it, giving
     * false.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        out.println("Teleport: " + location.getX() + " " + location.getY() + " " + location.getZ()
            + " " + location.getYaw() + " " + location.getPitch());
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("Sound: " + sound + " " + volume + " " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
        out.println("Particles: " + count + " " + particle + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
    }

    public void sendMessage(String message) { out.println("Message: " + message); }
}
