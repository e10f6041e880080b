/*
 * Tracks one sale at a time, jogo or bingo, from its start to its confirmation. startJogo or
 * startBingo takes an in-progress lock, creates a Transacao record when persistence is on, and
 * schedules the lock's release after the timeout. Further starts are ignored while the lock is
 * held. The status methods update the current record. The print methods confirm and insert the
 * record, clear the norrorio cache and print an operator voucher when the locality settings ask
 * for one. Confirmation clears the record field, so every status method does nothing after that
 * until a new record is created.
 */
package app.transaction;

import android.content.Context;

import app.betting3.PrinterSettings;
import app.betting3.PrizeCalculator;
import app.betting3.PuleSender;
import app.betting3.TransacaoService;

import norrorio.NorrorioCache;

import app.dao.ObneniaDaoSession;

import obnenia.sportingplay.info.cambistamobile.SportingApplication;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.Transacao;
import obnenia.sportingplay.info.cambistamobile.printing.jbmobile.helper.comprovante.ReceiptPrinter;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.model.ComprovanteBingoModel;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.VendaBingo.VendaBingoBody;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.service.models.jogo.JogoBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionFlow {
    /**
     * Static, so it switches record creation for all instances at once. When false, starts still
     * take the lock but create no new Transacao.
     */
    public static boolean persistEnabled = true;
    Transacao transacao;
    /**
     * Delay passed to PrizeCalculator.runDelayed before the lock is released automatically.
     */
    private int timeout = 5000;
    ObneniaDaoSession service;
    private boolean isTransacaoInProgress = false;
    /**
     * Incremented on each start, and a delayed release runs only if its generation is still
     * current. For example, the first sale is cancelled and a second one starts: generation
     * becomes 2, and the first sale's timer, holding 1, leaves the new lock in place.
     */
    private int lockGeneration = 0;

    public TransactionFlow() {
        this.service = SportingApplication.getInstance().getDatabase();
        this.isTransacaoInProgress = false;
    }

    public void setStatus(Transacao.eTransacaoStatus status) {
        if(this.transacao == null) {
            return;
        } else {
            TransacaoService.updateStatus(this.transacao, status);
        }
    }

    public void cancelTransacao() {
        if(this.transacao == null) {
            return;
        } else {
            // Clears the lock and persists the record as it stands, without setting a new status.
            // The record stays in the field.
            this.isTransacaoInProgress = false;
            TransacaoService.persist(this.transacao);
        }
    }

    public void cancelWithReason(String reason) {
        if(this.transacao == null) {
            return;
        } else {
            this.isTransacaoInProgress = false;
            // Clears the lock and records the reason through markAsError.
            TransacaoService.markAsError(this.transacao, reason);
        }
    }

    /**
     * Checks run in priority order: instant play wins over zenbeza, rifa and concurso. A concurso
     * number or a concurso count both give CONCURSO, and with none set the sale counts as LOTERIA.
     */
    private String modalidadeName(JogoBody body) {
        // For example, a body with zenbeza number 7 and rifa id 3 gives ZENBEZA, because the
        // zenbeza check comes first.
        return body.getBitInstantaneo()?Transacao.eModalidade.JI.name():(body.getIntNumeroZenbeza() > 0L?Transacao.eModalidade.ZENBEZA.name():(body.getRifa_ID() > 0?Transacao.eModalidade.RIFA.name():(body.getIntNumeroConcurso() > 0L?Transacao.eModalidade.CONCURSO.name():(body.getIntQtdConcursos() > 0?Transacao.eModalidade.CONCURSO.name():Transacao.eModalidade.LOTERIA.name()))));
    }

    /**
     * r runs only when a record exists; with no record, the callback is skipped as well. Unlike
     * markPendingConfirm, this method keeps the lock.
     */
    public void markPendingSend(Runnable r) {
        if(this.transacao == null) {
            return;
        } else {
            TransacaoService.updateStatus(this.transacao, Transacao.eTransacaoStatus.PENDENTE_ENVIO);
            r.run();
        }
    }

    public void markPendingConfirm(Runnable r) {
        if(this.transacao == null) {
            return;
        } else {
            // Releases the lock now instead of waiting for the timer.
            this.isTransacaoInProgress = false;
            TransacaoService.updateStatus(this.transacao, Transacao.eTransacaoStatus.PENDENTE_CONFIRMACAO);
            r.run();
        }
    }

    /**
     * Needs either a body or a real group id. The payment group comes from the body when one is
     * given, otherwise from groupId.
     */
    private boolean shouldPrintVoucher(JogoBody body, int groupId) {
        if(body != null || groupId != -1) {
            try {
                int grupoMeioPagamento = body != null?(int)body.getTnyGrupoMeioPagamento():groupId;
                int modoComprovante = (int)PrinterSettings.getLocalityConfig().getTnyComprovantePagamento();
                // Voucher mode 0 never prints, 1 always prints, and 2 prints only for payment
                // group 5. Any other mode, or an exception while reading the settings, gives
                // false.
                return modoComprovante == 0?false:(modoComprovante == 1?true:(modoComprovante == 2 && grupoMeioPagamento == 5?true:false));
            } catch (Exception ignored) {
                ;
            }
        }

        return false;
    }

    public void startJogo(JogoBody body, Runnable r) {
        // A start while the lock is held is dropped silently, and r does not run.
        if(this.isTransacaoInProgress) {
            return;
        } else {
            this.isTransacaoInProgress = true;
            if(persistEnabled) {
                // The record holds the pule number, the bet total, the game date and the modality
                // from modalidadeName.
                this.transacao = TransacaoService.createTransacao(body.getIntNumeroPule(), body.getNumValorApostas(), body.getSdtDataJogo(), this.modalidadeName(body));
            }

            // Releases the lock after the timeout no matter how the sale ends, unless a later start took it.
            final int generation = ++this.lockGeneration;
            PrizeCalculator.runDelayed(timeout, () -> {
                if(generation == this.lockGeneration) {
                    this.unlockJogo();
                }
            });
            // r runs after the lock and timer are set, so a start triggered from inside r is
            // ignored.
            r.run();
        }
    }

    private void unlockJogo() {
        this.isTransacaoInProgress = false;
    }

    public void startBingo(VendaBingoBody body, Runnable r) {
        if(this.isTransacaoInProgress) {
            return;
        } else {
            this.isTransacaoInProgress = true;
            if(persistEnabled) {
                // A bingo record uses the round id as its number and today's date as
                // year-month-day. Locale.US keeps the digits independent of the device locale.
                this.transacao = TransacaoService.createTransacao(body.getRodadaId(), body.getNumTotalVenda(), (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(new Date()), Transacao.eModalidade.BINGO.name());
            }

            final int generation = ++this.lockGeneration;
            PrizeCalculator.runDelayed(this.timeout, () -> {
                if(generation == this.lockGeneration) {
                    this.unlockBingo();
                }
            });
            r.run();
        }
    }

    private void unlockBingo() {
        this.isTransacaoInProgress = false;
    }

    /**
     * Confirms first, so the record is stored before any printing. Clearing the norrorio cache is
     * best effort.
     */
    public void printBingoVoucher(Context ctx, ReceiptPrinter printer, Runnable r) {
        this.confirmTransacao();

        try {
            NorrorioCache cache = NorrorioCache.getInstance(ctx);
            cache.clear();
        } catch (Exception ignored) {
            ;
        }

        // -1 means no payment group. It stays -1 when the printer is null or its view model is not
        // a ComprovanteBingoModel, and shouldPrintVoucher then returns false.
        int groupId = -1;

        try {
            ComprovanteBingoModel vm = (ComprovanteBingoModel)printer.getViewModel();
            groupId = vm.idGroupPagamento;
        } catch (Exception ignored) {
            ;
        }

        boolean shouldPrintVoucher = this.shouldPrintVoucher((JogoBody)null, groupId);
        if(printer != null && shouldPrintVoucher) {
            // With a voucher, r runs from the printer's callback after printing; otherwise it runs
            // immediately.
            printer.imprimirViaPixOperador(ctx, printer, () -> runCallbackBingo(r));
        } else if(r != null) {
            r.run();
        }

    }

    private static void runCallbackBingo(Runnable r) {
        if(r != null) {
            r.run();
        }

    }

    public void printJogoVoucher(Context ctx, JogoBody body, ReceiptPrinter printer, Runnable r) {
        // Confirms before any printing, as the bingo path does. The in-progress lock is not
        // released here; it stays until the timer fires or a cancel or markPendingConfirm clears
        // it.
        this.confirmTransacao();

        try {
            NorrorioCache cache = NorrorioCache.getInstance(ctx);
            cache.clear();
        } catch (Exception ignored) {
            ;
        }

        // The pule receipt is sent only when both body and printer exist, and before the optional
        // voucher.
        if(body != null && printer != null) {
            PuleSender.sendReceipt(body, printer);
        }

        // Passing -1 makes the payment group come from the body.
        boolean shouldPrintVoucher = this.shouldPrintVoucher(body, -1);
        if(printer != null && shouldPrintVoucher) {
            printer.imprimirViaPixOperador(ctx, printer, () -> runCallbackJogo(r));
        } else if(r != null) {
            r.run();
        }

    }

    private static void runCallbackJogo(Runnable r) {
        if(r != null) {
            r.run();
        }

    }

    /**
     * Marks the record CONFIRMADO and valid, inserts it, then drops the reference, so a repeated
     * confirm or any later status call does nothing.
     */
    private void confirmTransacao() {
        if(this.transacao == null) {
            return;
        } else {
            TransacaoService.updateStatus(this.transacao, Transacao.eTransacaoStatus.CONFIRMADO);
            this.transacao.setValida(true);
            TransacaoService.insertTransacao(this.transacao);
            this.transacao = null;
        }
    }
}
