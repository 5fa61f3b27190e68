// Stand-in for Minecraft's PermissionSet: what a command source's op level allows.
package net.minecraft.server.permissions;

public record PermissionSet(int opLevel) {
    public boolean hasPermission(Permissions.Permission permission) {
        return opLevel >= permission.level();
    }
}
