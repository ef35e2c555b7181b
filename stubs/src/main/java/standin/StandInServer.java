// The stand-in server: loads plugin jars, enables them, fires events and lets one player act from a console.
package standin;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer extends Server {
    private final File root;
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    public final Player player;
    public ItemStack hand = new ItemStack(Material.AIR);

    public StandInServer(File root, PrintStream out) {
        super(new World("world", out));
        this.root = root;
        this.out = out;
        player = new Player(new Location(world, 0, 64, 0), out);
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        for (String jar : args) server.load(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!server.run(line)) return;
        }
        server.stop();
    }

    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new StreamHandler() {
            @Override public void publish(LogRecord record) { out.println("[" + description.getName() + "] " + record.getMessage()); }
        });
        plugin.init(this, description, new File(root, "plugins/" + description.getName()), logger);
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
    }

    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "craft" -> craft(a);
                case "give" -> hand = new ItemStack(Material.valueOf(a[1]));
                case "place" -> {
                    Block block = block(a);
                    Material before = block.getType();
                    block.setType(hand.getType());
                    BlockPlaceEvent event = new BlockPlaceEvent(block, hand);
                    getPluginManager().callEvent(event);
                    if (event.isCancelled()) block.setType(before);
                }
                case "break" -> {
                    Block block = block(a);
                    BlockBreakEvent event = new BlockBreakEvent(block, player);
                    getPluginManager().callEvent(event);
                    if (event.isCancelled()) return true;
                    if (event.isDropItems() && player.getGameMode() != GameMode.CREATIVE && block.getType() != Material.AIR) {
                        world.dropItemNaturally(block.getLocation().add(0.5, 0.5, 0.5), new ItemStack(block.getType()));
                    }
                    block.setType(Material.AIR);
                }
                case "explode", "blast" -> {
                    int r = i(a[4]);
                    List<Block> blocks = new ArrayList<>();
                    for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) {
                        Block near = world.getBlockAt(i(a[1]) + x, i(a[2]) + y, i(a[3]) + z);
                        if (x * x + y * y + z * z <= r * r && near.getType() != Material.AIR) blocks.add(near);
                    }
                    Cancellable event = a[0].equals("blast") ? new BlockExplodeEvent(blocks) : new EntityExplodeEvent(blocks);
                    getPluginManager().callEvent(event);
                    if (event.isCancelled()) return true;
                    // Every listed block drops its item; Paper drops each only with a chance set
                    // by the event's yield.
                    for (Block near : blocks) {
                        if (near.getType() != Material.AIR) world.dropItemNaturally(near.getLocation().add(0.5, 0.5, 0.5), new ItemStack(near.getType()));
                        near.setType(Material.AIR);
                    }
                }
                case "tp" -> {
                    Location at = player.getLocation();
                    player.teleport(new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                        a.length > 5 ? Float.parseFloat(a[4]) : at.getYaw(), a.length > 5 ? Float.parseFloat(a[5]) : at.getPitch()));
                }
                case "jump" -> getPluginManager().callEvent(new PlayerJumpEvent(player));
                case "sneak", "unsneak" -> getPluginManager().callEvent(new PlayerToggleSneakEvent(player, a[0].equals("sneak")));
                case "gamemode" -> player.setGameMode(GameMode.valueOf(a[1].toUpperCase()));
                // The player stays and can go on acting, unlike a real quit, which removes them;
                // the tests use this to end a ride cooldown.
                case "quit" -> getPluginManager().callEvent(new PlayerQuitEvent(player));
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> out.println("Unknown command: " + a[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("Bad input: " + line + " (" + e.getMessage() + ")");
        }
        return true;
    }

    private static int i(String number) { return Integer.parseInt(number); }

    private Block block(String[] a) { return world.getBlockAt(i(a[1]), i(a[2]), i(a[3])); }

    /**
     * Matches only an exact nine-slot, three-row grid against each recipe in insertion order; the
     * game also accepts smaller shapes placed anywhere in the grid, and mirrored ones.
     */
    private void craft(String[] a) {
        for (ShapedRecipe recipe : recipes.values()) {
            boolean matches = true;
            for (int i = 0; i < 9; i++) {
                matches &= Material.valueOf(a[i + 1]) == recipe.getIngredientMap().get(recipe.getShape()[i / 3].charAt(i % 3));
            }
            if (matches) {
                // The hand gets the recipe's own result stack rather than a copy, so editing its
                // stored meta alters the recipe.
                hand = recipe.getResult();
                out.println("Crafted: " + hand);
                return;
            }
        }
        out.println("No recipe matches.");
    }
}
