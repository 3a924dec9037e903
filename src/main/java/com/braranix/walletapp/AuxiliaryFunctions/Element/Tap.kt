package com.braranix.walletapp.AuxiliaryFunctions.Element

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.braranix.walletapp.AppViewModel.RegistrationViewModel
import com.braranix.walletapp.ui.theme.newRoundedShape

/**
 * Отображает интерактивный набор слов для тренировки мнемонической фразы в стиле кликов.
 * Пользователь должен восстановить фразу, нажимая на слова нижней сетки, чтобы поместить их в пустые слоты верхней сетки.
 * Также отображает и управляет нижней сеткой доступных слов (уже отображаемые слова фильтруются).
 * Когда все слова правильно расставлены, isContinueEnabled устанавливается в true.
 * @param wordsList Полный список мнемонических слов для восстановления.
 * @param isContinueEnabled Состояние, для включения/отключения кнопки продолжения.
 * @param viewModel ViewModel для проверки мнемоники.
 * @param modifier Модификатор для стилизации.
 */
@Composable
fun Tap(
    wordsList: List<String>,
    isContinueEnabled: MutableState<Boolean>,
    viewModel: RegistrationViewModel,
    modifier: Modifier = Modifier,
) {
    // displayedWords: список из 12 элементов, некоторые с словами, некоторые с null (для случайных пустых слотов)
    val (displayedWords, setDisplayedWords) = remember {
        // Выбираем 8 случайных индексов для отображаемой сетки
        val randomIndices = (0 until wordsList.size).shuffled().take(8).toSet()
        // Each chosen word keeps its own position, so the 12 slots mirror the phrase order with
        // gaps. Only indices below 12 are copied, so with a longer list fewer than 8 words may
        // appear.
        mutableStateOf(
            MutableList<String?>(12) { null }.apply {
                for (index in 0 until 12) {
                    if (index in randomIndices) {
                        // index is in randomIndices only if it is below wordsList.size, so this
                        // read stays in range.
                        this[index] = wordsList[index] // Заполняем случайно выбранные индексы
                    }
                }
            }
        )
    }

    // Нижняя сетка изначально показывает слова, не являющиеся отображаемыми
    // By position, so a word that stands in the phrase twice is offered once for each empty slot.
    val initiallyBottomWords = remember {
        wordsList.filterIndexed { index, _ -> displayedWords.getOrNull(index) == null }.shuffled()
    }

    // This is seeded once from the shuffled leftovers. After that, it changes only through taps.
    val (availableWords, setAvailableWords) = remember {
        mutableStateOf(initiallyBottomWords)
    }

    /**
     * Обрабатывает нажатие на слово в сетке (верхней или нижней).
     * Перемещает слово между сеткой отображения и нижней сеткой.
     * @param index Индекс слота в отображаемой сетке.
     * @param word Слово из нижней сетки, если кликается.
     */
    fun handleWordClick(
        index: Int?,
        word: String?
    ) {
        // Обработка клика в отображаемой сетке
        if (index != null) {
            val clickedWord = displayedWords[index]
            // Pre-filled words are in initiallyBottomWords only when the phrase repeats them, so
            // otherwise only words the user placed can be tapped back out. A bottom-grid tap
            // arrives with the index of an empty slot, so it always falls through to the second
            // branch.
            if (clickedWord != null && initiallyBottomWords.contains(clickedWord)) {
                // Удаляем из отображаемой сетки, возвращаем в нижнюю
                val updatedWords = displayedWords.toMutableList()
                updatedWords[index] = null
                setDisplayedWords(updatedWords)
                // A returned word is appended, so it moves to the end of the bottom grid rather
                // than back to its earlier spot.
                setAvailableWords(availableWords + clickedWord)
                return
            } else if (word != null && initiallyBottomWords.contains(word)) {
                // Ищем первый null в отображаемой сетке
                val targetIndex = displayedWords.indexOf(null)
                // When no slot is empty, the tap changes nothing.
                if (targetIndex != -1) {
                    val updatedWords = displayedWords.toMutableList()
                    // A word goes into the first empty slot, not the slot it came from. With gaps
                    // at slots 2, 5 and 9, the first tap fills slot 2, the second fills slot 5,
                    // and so on.
                    updatedWords[targetIndex] = word
                    setDisplayedWords(updatedWords)
                    setAvailableWords(availableWords - word)
                }
                return
            }
        }
    }

    /**
     * Отображает поле слова в большой сетке.
     * @param bottomWords Исходный список слов нижней сетки, для выбора цвета слова.
     * @param word Слово для отображения, или null для пустого слота.
     * @param onClick Функция, вызываемая при клике на поле.
     */
    @Composable
    fun WordBox(
        bottomWords: List<String>,
        word: String?,
        onClick: () -> Unit
    ) {
        // User-placed words use the secondary color and pre-filled words use onSurface. An empty
        // slot passes null, which the list never contains.
        val color = if (bottomWords.contains(word)) {
            MaterialTheme.colorScheme.secondary
        } else {
            MaterialTheme.colorScheme.onSurface
        }
        Box(
            modifier = Modifier
                .aspectRatio(2f, false)
                .border(0.5.dp, MaterialTheme.colorScheme.onSurfaceVariant, newRoundedShape)
                .shadow(4.dp, newRoundedShape, clip = true)
                .background(MaterialTheme.colorScheme.surface)
                .padding(1.dp)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            if (word != null) {
                Text(
                    text = word,
                    color = color,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Отображает маленькое поле слова для нижней сетки.
     * @param words Исходный список слов нижней сетки, для выбора цвета слова.
     * @param bottomWords Список доступных слов нижней сетки, для включения клика.
     * @param word Слово для отображения.
     * @param onClick Функция, вызываемая при клике на поле.
     */
    @Composable
    fun SmallWordBox(
        words: List<String>,
        bottomWords: List<String>,
        word: String?,
        onClick: () -> Unit
    ) {
        // Every word offered below comes from initiallyBottomWords, so in practice this always
        // picks primary.
        val boxColor = if (words.contains(word)) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurface
        }
        Box(
            modifier = Modifier
                .border(0.5.dp, MaterialTheme.colorScheme.onSurfaceVariant, newRoundedShape)
                .shadow(4.dp, newRoundedShape, clip = true)
                .background(MaterialTheme.colorScheme.surface)
                .padding(1.dp)
                .clickable(enabled = bottomWords.contains(word), onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            if (word != null) {
                Text(text = word,
                    modifier = Modifier.padding(12.dp),
                    color = boxColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }

    // Колонка для отображения сеток
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Верхняя сетка из 12 слотов
        LazyVerticalGrid(
            columns = GridCells.Fixed(3), // 3 колонки
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // displayedWords always has exactly 12 entries, so any index here is valid.
            items(12) { index ->
                val word = displayedWords[index]
                WordBox(
                    initiallyBottomWords,
                    word,
                    onClick = {
                        handleWordClick(
                            index = index,
                            word = null
                        )
                    }
                ) // Отображаем слово или оставляем пустым
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Нижняя сетка: слова, разделённые на ряды по 4
        availableWords.chunked(4).forEach { rowWords ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The rows are built from availableWords, so each box gets a word that is still
                // available and stays clickable.
                rowWords.forEach { word ->
                    SmallWordBox(
                        words = initiallyBottomWords,
                        bottomWords = availableWords,
                        word = word,
                        onClick = {
                            // Первый пустой слот отображаемой сетки
                            val indexToUse = displayedWords.indexOfFirst { it == null }
                            handleWordClick(
                                index = indexToUse,
                                word = word
                            )
                        }
                    )
                }
            }
        }
    }

    val mnemonicList = viewModel.mnemonicList
    // The check is recomputed on every recomposition and passes only when no slot is empty and the
    // slots read in the same order as mnemonicList, so the gaps must be filled in phrase order.
    isContinueEnabled.value =
        displayedWords.filterNotNull().size == mnemonicList.size && displayedWords.filterNotNull() == mnemonicList // Убираем null
}
