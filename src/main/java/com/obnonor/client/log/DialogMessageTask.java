package com.obnonor.client.log;

/**
 * Carries one message to `DialogLogConsumer.addMessageInternal` for when the UI update queue runs
 * it.
 */
class DialogMessageTask implements Runnable {

    DialogLogConsumer consumer;
    String message;

    public DialogMessageTask(DialogLogConsumer consumer,String message) {
        this.consumer = consumer;
        this.message = message;
    }

    public void run() {
        consumer.addMessageInternal(message);
    }
}
