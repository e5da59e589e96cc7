/*
 * This process-wide singleton keeps in memory the cars the user looked at, the most recent first.
 * Adding a car removes any earlier entry with the same id and puts it at the front. Both methods
 * lock on the instance, and reads return a copy, so callers can iterate without holding the lock.
 */
package cn.callalin.drunkremind.android.ui;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The cars that the user has looked at in this run, the latest first, each once.
 */
public class BrowsedCarManager {
    private static final BrowsedCarManager INSTANCE = new BrowsedCarManager();
    private final List<CarInfo> cars = new ArrayList<>();

    public static BrowsedCarManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCar(CarInfo car) {
        // The loop walks backwards so removing an entry does not skip the next one. Every stored
        // car's id must be non-null, or equals throws.
        for (int i = cars.size() - 1; i >= 0; i--) {
            if (cars.get(i).id.equals(car.id)) {
                cars.remove(i);
            }
        }
        cars.add(0, car);
    }

    public synchronized List<CarInfo> getBrowsedCars() {
        // This returns a snapshot. Later adds do not show in it, and changing it leaves the stored
        // list alone.
        return new ArrayList<>(cars);
    }
}
