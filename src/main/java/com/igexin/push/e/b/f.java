package com.igexin.push.e.b;

import com.igexin.a.a.d.d;

import java.util.concurrent.TimeUnit;

public abstract class f extends d {
   long c;

   public f(long delay) {
      this(0L, delay);
   }

   public f(long startTime, long delay) {
      super(5);
      long total = delay;
      // a positive start time moves the delay by the time left until it
      if(startTime > 0L) {
         // With startTime 1000 ms ahead of now and delay 500, the total is 1500 ms. A past
         // startTime shortens it, possibly below zero.
         total = delay + (startTime - System.currentTimeMillis());
      }

      this.c = total;
      this.a(this.c, TimeUnit.MILLISECONDS);
   }

   protected abstract void a();

   @Override
   protected void e() {
   }

   @Override
   public final void a_() {
      super.a_();
      this.a();
   }
}
