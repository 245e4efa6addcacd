package com.selrilin.moyou.services;

/**
 * One tick of the service's timer: adds a second to the elapsed time.
 */
class TickTask implements Runnable {

    final RecordService service;

    TickTask(RecordService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Each run adds exactly one second, so it must be scheduled once per second.
        service.elapsedSeconds++;
    }
}
