// Stand-in for Minecraft's Player: hands, inventory, food, game mode, swinging and dropping items.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * swing and drop only print a line here, whereas Minecraft animates the swing and spawns the
 * dropped stack as an item entity in the world.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private ItemStack offhand = ItemStack.EMPTY;

    protected Player(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setSelectedItem(stack);
        } else {
            offhand = stack;
        }
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        System.out.println(getScoreboardName() + " swings " + (hand == InteractionHand.MAIN_HAND ? "main hand" : "off hand"));
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        System.out.println(getScoreboardName() + " drops " + stack);
    }
}
