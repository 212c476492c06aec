package app.ui;

public class MemoryMonitor {
}
