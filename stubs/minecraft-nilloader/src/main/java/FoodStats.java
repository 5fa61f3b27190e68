// Stand-in for 1.5.2's FoodStats: a(int, float) adds food (at most 20) and saturation (at most the food level).
public class FoodStats {
    public volatile int foodLevel = 20;
    public volatile float saturation = 5.0f;

    public synchronized void a(int food, float saturationGain) {
        foodLevel = Math.min(foodLevel + food, 20);
        saturation = Math.min(saturation + saturationGain, foodLevel);
    }
}
