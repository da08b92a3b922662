/*
 * Creates threads under one of two naming schemes, picked by the constructor. The no-arg form
 * numbers threads from 1 with a shared counter, as ModernAsyncTask #1, #2 and so on. The PcmPlayer
 * form gives every thread one fixed audio-track name. target holds the counter or the player,
 * matching mode.
 */
package app.task;

import app.player.PcmPlayer;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactoryImpl
  implements ThreadFactory
{
  public final int mode;
  public final Object target;
  
  public ThreadFactoryImpl()
  {
    this.mode = 0;
    AtomicInteger localAtomicInteger = new AtomicInteger(1);
    this.target = localAtomicInteger;
  }
  
  public ThreadFactoryImpl(PcmPlayer paramPcmPlayer)
  {
    this.mode = 1;
    this.target = paramPcmPlayer;
  }
  
  public final Thread newThread(Runnable paramRunnable)
  {
    switch (this.mode)
    {
    case 0: 
      AtomicInteger localAtomicInteger = (AtomicInteger)this.target;
      // getAndIncrement keeps the numbers unique when threads are created concurrently; the first
      // thread gets 1.
      int i = localAtomicInteger.getAndIncrement();
      Thread localThread1 = new Thread(paramRunnable, "ModernAsyncTask #" + i);
      return localThread1;
    default: 
      Thread localThread2 = new Thread(paramRunnable, "LeradPCMPlayer-AudioTrackThread");
      return localThread2;
    }
  }
}
