// Stand-in for Minecraft's DimensionDataStorage; files hold serialized tags.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final File folder;

    public DimensionDataStorage(File folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = new File(folder, n + ".dat");
            if (!file.exists()) {
                return factory.constructor().get();
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // Null stands in for the registry lookup that Minecraft passes.
                return factory.deserializer().apply((CompoundTag) in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                // A failed read throws here; Minecraft logs it and builds fresh data.
                throw new IllegalStateException(e);
            }
        });
    }

    public void save() throws IOException {
        folder.mkdirs();
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, entry.getKey() + ".dat")))) {
                    out.writeObject(entry.getValue().save(new CompoundTag(), null));
                }
                entry.getValue().setDirty(false);
            }
        }
    }
}
